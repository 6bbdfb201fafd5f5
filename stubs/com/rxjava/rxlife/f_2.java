// Stand-in for RxLife's ObservableLife as the code calls it: a = subscribe(observer).
package com.rxjava.rxlife;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.concurrent.Callable;

public class f_2<T> {

    private final Callable<T> request;
    private final LifecycleOwner owner;

    f_2(Callable<T> request, LifecycleOwner owner) {
        this.request = request;
        this.owner = owner;
    }

    /**
     * Runs the request on a background thread. On the main thread the observer then gets d(result)
     * and onComplete(), or onError(e); nothing once the owner is destroyed.
     */
    public void a(h.a.a.g.a<T> observer) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                T result = request.call();
                main.post(() -> {
                    if (isAlive()) {
                        observer.d(result);
                        observer.onComplete();
                    }
                });
            } catch (Throwable e) {
                main.post(() -> {
                    if (isAlive()) {
                        observer.onError(e);
                    }
                });
            }
        }, "http-request").start();
    }

    private boolean isAlive() {
        return owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED;
    }
}
