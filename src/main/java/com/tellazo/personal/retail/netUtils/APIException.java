/*
 * Unchecked, so it can be thrown from Rx operator functions without a throws clause; the server's
 * code travels alongside the message.
 */
package com.tellazo.personal.retail.netUtils;

/**
 * A failure the server reported with its own code; ProgressSubscriber hands code and message on.
 */
public class APIException extends RuntimeException {
    private final String code;

    public APIException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
