// Stand-in for RxLife's entry point as the code calls it: c = as(lifecycleOwner).
package com.rxjava.rxlife;

import androidx.lifecycle.LifecycleOwner;

import java.util.concurrent.Callable;

public class h_2 {

    private final LifecycleOwner owner;

    private h_2(LifecycleOwner owner) {
        this.owner = owner;
    }

    /**
     * Results reach the observer only while owner is not destroyed.
     */
    public static h_2 c(LifecycleOwner owner) {
        return new h_2(owner);
    }

    public <T> f_2<T> bind(Callable<T> request) {
        return new f_2<>(request, owner);
    }
}
