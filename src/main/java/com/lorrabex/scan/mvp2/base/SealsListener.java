package com.lorrabex.scan.mvp2.base;

/**
 * Receives the replies that SealsSubscriber lets through.
 */
public interface SealsListener<T> {

    void onNext(T t);

    void onError(Throwable t);
}
