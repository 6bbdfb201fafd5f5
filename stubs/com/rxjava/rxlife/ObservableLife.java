// Stand-in for RxLife's ObservableLife as the code calls it: subscribe(observer).
package com.rxjava.rxlife;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class ObservableLife<T> {

    private final Observable<T> upstream;
    private final LifecycleOwner owner;

    ObservableLife(Observable<T> upstream, LifecycleOwner owner) {
        this.upstream = upstream;
        this.owner = owner;
    }

    /**
     * Runs the upstream on a background thread. On the main thread the observer then gets
     * onNext(result) and onComplete(), or onError(e); nothing once the owner is destroyed.
     */
    public void subscribe(Observer<? super T> observer) {
        observer.onSubscribe(Disposable.empty());
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> upstream.subscribe(
                result -> main.post(() -> {
                    if (isAlive()) {
                        observer.onNext(result);
                        observer.onComplete();
                    }
                }),
                e -> main.post(() -> {
                    if (isAlive()) {
                        observer.onError(e);
                    }
                })
        ), "http-request").start();
    }

    private boolean isAlive() {
        return owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED;
    }
}
