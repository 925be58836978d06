/*
 * Receives either a request's result or its error code and message.
 */
package com.tellazo.personal.retail.netUtils;

public interface SubscriberOnNextListener<T> {
    void onNext(T t);

    void onError(String errorCode, String errorMessage);
}
