/*
 * Shared retry bookkeeping: retry() increments currentRetryCount before calling the subclass's
 * preformRetry(), and canRetry() compares that count with maxRetry.
 */
package com.zalrerex.sdk.retry;

/**
 * 重试策略抽象类
 */
public abstract class BaseRetryPolicy implements IRetryPolicy {
    protected int maxRetry = -1;//最大重试次数(-1表示一直重试)
    protected int currentRetryCount = 0;//当前已重试次数

    /**
     * 判断是否还能够重试
     *
     * @return 如果小于指定次数，则可以重试，否则不行
     */
    @Override
    public boolean canRetry() {
        // -1 means unlimited; with maxRetry 3, counts 0 to 2 pass and 3 stops.
        return maxRetry == -1 || currentRetryCount < maxRetry;
    }

    @Override
    public void retry() {
        currentRetryCount++;
        preformRetry();
    }

    public void setMaxRetry(int max) {
        maxRetry = max;
    }

    @Override
    public abstract void cancel();//取消重试

    /**
     * 执行重试
     */
    protected abstract void preformRetry();
}
