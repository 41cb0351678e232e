package com.tonyodev.fetch2rx;

import io.reactivex.Observable;

/** Replacement for Fetch2, which is not served (see README, "stubs/"): a result to observe. */
public class Convertible<T> {
    private final T result;

    Convertible(T result) {
        this.result = result;
    }

    public Observable<T> asObservable() {
        return Observable.just(result);
    }
}
