/*
 * Holds one process-wide PublishSubject, wrapped so it can be fed from any thread. Events go only
 * to observers subscribed at that moment, and each observer filters by type.
 */
package com.tellazo.personal.utils;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * The app-wide event bus: dispatchEvent hands an event to every current subscriber of
 * EventDispatcher(); they pick the events they want with instanceof.
 */
public class RxBus {

    /**
     * volatile makes the double-checked locking in EventBus() publish a fully built instance.
     */
    private static volatile RxBus instance;

    /**
     * SerializedSubject lets onNext be called from several threads at once without breaking Rx's
     * one-at-a-time delivery rule.
     */
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    private RxBus() {
    }

    public static RxBus EventBus() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public void dispatchEvent(Object event) {
        // With no subscriber the event is dropped; PublishSubject keeps nothing to replay later.
        bus.onNext(event);
    }

    public Observable<Object> EventDispatcher() {
        return bus;
    }

    public boolean hasObservers() {
        return bus.hasObservers();
    }
}
