package com.bokecc.doc.docsdk;

/**
 * 文档操作的结果回调
 *
 * @param <S> 成功时的结果
 * @param <F> 失败时的信息
 */
public interface BaseDocCallback<S, F> {

    void onSuccess(S result);

    /**
     * F is chosen per operation, so error need not be a Throwable.
     */
    void onError(F error);
}
