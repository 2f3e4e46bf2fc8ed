/*
 * Helpers for thread confinement and blocking waits on Android. They cover main-thread and
 * single-thread checks, and join and latch waits that retry after InterruptedException and set the
 * interrupt flag again once they finish. callOnHandlerThread posts a Callable to a Handler, blocks
 * the caller on a one-count latch through awaitUninterruptibly, then returns the value or rethrows
 * the failure with both threads' stack frames merged; runOnHandlerThread is built on it. The timed
 * waits measure time with SystemClock.elapsedRealtime, so retries share one time budget.
 */
package com.bokecc.doc.docsdk.report;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class DocEnvironment {

    /**
     * 检验是否为主线程
     */
    public static void assertOnMainThread() {
        // Compares against the main Looper's thread and throws, so a wrong-thread call fails where
        // it is made.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new IllegalStateException("Not on main thread!");
        }
    }

    /**
     * 重复执行，直到未被中断地执行完毕
     */
    public static void runUninterruptibly(InterruptibleRunnable runnable) {
        // An interrupt is only recorded, and the task runs again until it completes without one.
        boolean wasInterrupted = false;
        while (true) {
            try {
                runnable.run();
                break;
            } catch (InterruptedException e) {
                wasInterrupted = true;
            }
        }
        if (wasInterrupted) {
            // The flag is restored only after the loop, because setting it inside the loop would
            // make each later blocking call throw at once and never finish.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * @return 检测当前线程Thread是否执行成功
     */
    public static boolean joinUninterruptibly(Thread thread, long timeout) {
        long start = SystemClock.elapsedRealtime();
        long remainingTime = timeout;
        boolean hasReachedDeadline = false;
        // Each interrupt shrinks the budget: with a timeout of 1000 and an interrupt at 300 ms,
        // the next join waits 700. A zero or negative timeout skips the join, and the result
        // depends only on isAlive.
        while (remainingTime > 0) {
            try {
                thread.join(remainingTime);
                break;
            } catch (InterruptedException e) {
                long elapsedTime = SystemClock.elapsedRealtime() - start;
                remainingTime = (timeout - elapsedTime);
                hasReachedDeadline = true;
            }
        }
        if (hasReachedDeadline) {
            // 中断
            Thread.currentThread().interrupt();
        }
        // True if the thread has ended by now, false if it is still running when the budget runs
        // out.
        return !thread.isAlive();
    }

    /**
     * 等待线程执行完毕
     */
    public static void joinUninterruptibly(final Thread thread) {
        // Waits with no time limit, rerunning join after each interrupt.
        runUninterruptibly(new InterruptibleRunnable() {
            @Override
            public void run() throws InterruptedException {
                thread.join();
            }
        });
    }


    public static void awaitUninterruptibly(final CountDownLatch latch) {
        runUninterruptibly(new InterruptibleRunnable() {
            @Override
            public void run() throws InterruptedException {
                latch.await();
            }
        });
    }

    /**
     *
     * @param latch CountDownLatch对象判断是否执行完毕
     * @param timeout 超时时间
     * @return 是否执行完毕
     */
    public static boolean awaitUninterruptibly(CountDownLatch latch, long timeout) {
        // Unlike the timed join, await always runs at least once, and a budget of zero or less
        // makes it return the latch's current state at once.
        long start = SystemClock.elapsedRealtime();
        boolean result = false;
        long remainingTime = timeout;
        boolean hasReachedDeadline = false;
        while (true) {
            try {
                result = latch.await(remainingTime, TimeUnit.MILLISECONDS);
                break;
            } catch (InterruptedException e) {
                long elapsedTime = SystemClock.elapsedRealtime() - start;
                remainingTime = timeout - elapsedTime;
                // 是否超时
                if (remainingTime > 0) {
                    hasReachedDeadline = true;
                } else {
                    // An interrupt after the budget is spent ends the wait and leaves result
                    // false.
                    hasReachedDeadline = true;
                    break;
                }
            }
        }
        if (hasReachedDeadline) {
            // 中断
            Thread.currentThread().interrupt();
        }
        // False when the wait timed out or an interrupt came after the budget was spent.
        return result;
    }

    /**
     * @param callable 执行命令
     * @return 执行结果
     */
    public static <V> V callOnHandlerThread(
            Handler handler, final Callable<V> callable) {
        //是否为handler所在线程
        if (handler.getLooper().getThread() == Thread.currentThread()) {
            // On the handler's own thread the call runs directly, because posting and then
            // blocking would stop the looper from ever running the post.
            try {
                return callable.call();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        // Local holder objects let the anonymous Runnable write back through final references.
        class ResultHolder {
            public V value;
        }
        final ResultHolder result = new ResultHolder();

        class ExceptionHolder {
            Exception exception;
        }
        final ExceptionHolder error = new ExceptionHolder();

        // 执行标记，计数归0表示执行完毕
        final CountDownLatch latch = new CountDownLatch(1);
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    result.value = callable.call();
                } catch (Exception e) {
                    error.exception = e;
                }
                // This runs after the catch, so the latch is released even when the callable
                // throws an Exception.
                latch.countDown();
            }
        });
        awaitUninterruptibly(latch);
        if (error.exception != null) {
            RuntimeException wrapped = new RuntimeException(error.exception);
            // The merged trace lists the handler thread's frames first, then the caller's.
            wrapped.setStackTrace(concatStackTraces(error.exception.getStackTrace(),
                    wrapped.getStackTrace()));
            throw wrapped;
        }
        return result.value;
    }

    /**
     * @param runnable 执行体
     */
    public static void runOnHandlerThread(
            Handler handler, final Runnable runnable) {
        callOnHandlerThread(handler, new Callable<Void>() {
            @Override
            public Void call() {
                runnable.run();
                return null;
            }
        });
    }

    /**
     * 堆栈相关合并
     */
    static StackTraceElement[] concatStackTraces(
            StackTraceElement[] thr1, StackTraceElement[] thr2) {
        // With 5 and 3 elements the array holds 8, and thr2 fills indices 5 to 7.
        StackTraceElement[] result = new StackTraceElement[
                thr1.length + thr2.length];
        System.arraycopy(thr1, 0, result, 0, thr1.length);
        System.arraycopy(thr2, 0, result, thr1.length, thr2.length);
        return result;
    }

    /**
     * 线程检测
     */
    public static class ThreadChecker {
        /**
         * Bound to the creating thread. After release, the next checkThread binds to whichever
         * thread calls it.
         */
        private Thread thread;

        public ThreadChecker() {
            thread = Thread.currentThread();
        }

        public void checkThread() {
            if (thread == null) {
                // 线程为空
                thread = Thread.currentThread();
            }
            if (Thread.currentThread() != thread) {
                // 线程不一致
                throw new IllegalStateException("Wrong thread");
            }
        }

        public void release() {
            thread = null;
        }
    }

    public interface InterruptibleRunnable {
        /**
         * Lets the task throw InterruptedException so runUninterruptibly can retry it.
         */
        void run() throws InterruptedException;
    }
}
