package com.lorrabex.scan.mvp2.base;

/**
 * Receives the replies that AlpcerSubscriber lets through.
 */
public interface AlpcerNetListener<T> {

    void onNext(T t);

    void onError(Throwable t);
}
