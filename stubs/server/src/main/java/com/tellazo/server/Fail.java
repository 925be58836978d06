// Stand-in for the shop's backend (stubs/server): see ShopServer.
package com.tellazo.server;

/** A refused request: the v2 msgCode (or v1 returnCode) and the message shown to the user. */
public class Fail extends Exception {
    public static final String NOT_LOGGED_IN = "800";

    public final String code;
    /** A result sent along with the code (the card-payment codes carry one). */
    public final Object result;

    public Fail(String code, String message) {
        this(code, message, null);
    }

    public Fail(String code, String message, Object result) {
        super(message);
        this.code = code;
        this.result = result;
    }
}
