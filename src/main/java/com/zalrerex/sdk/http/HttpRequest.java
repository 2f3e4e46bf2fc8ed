package com.zalrerex.sdk.http;

/**
 * One request of a model: the model answers onNext / onError; dispose() (BaseObserver) cancels it while it runs.
 */
public abstract class HttpRequest<T> extends BaseObserver<T> {
}
