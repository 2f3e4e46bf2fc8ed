/*
 * Observer base that registers each subscription in ApiService's shared CompositeDisposable and
 * removes it again on completion or error, so ApiService.reset can cancel requests still in
 * flight.
 */
package com.zalrerex.sdk.http;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseObserver<T> implements Observer<T>{
    private static final String TAG = "BaseObserver";

    private Disposable disposable;

    @Override
    public void onSubscribe(Disposable d){
        CompositeDisposable compositeDisposable = ApiService.getCompositeDisposable();
        if (compositeDisposable != null){
            disposable = d;
            compositeDisposable.add(d);
        }
    }

    @Override
    public void onNext(T tResult){
    }

    @Override
    public void onError(Throwable e){
        dispose();
    }

    @Override
    public void onComplete(){
        dispose();
    }

    public void dispose(){
        if (disposable == null){
            return;
        }
        // After ApiService.reset this getter returns a new container, so the remove finds nothing
        // there and only the field is cleared.
        CompositeDisposable compositeDisposable = ApiService.getCompositeDisposable();
        if (compositeDisposable != null){
            compositeDisposable.remove(disposable);
            disposable = null;
        }
    }
}
