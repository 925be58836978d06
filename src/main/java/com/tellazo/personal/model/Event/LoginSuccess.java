package com.tellazo.personal.model.Event;

/**
 * Sent on the RxBus after a user has logged in.
 */
public class LoginSuccess {
}
