/*
 * A bus message with no setter: the payment result is fixed at construction and can only be read
 * afterwards through isPaySuccess.
 */
package com.tellazo.personal.model.Event;

/**
 * The outcome of an Alipay auto-renew (password-free) payment, sent back to PayModeActivity.
 */
public class ConfidentialPaymentEvent {
    private boolean isPaySuccess;

    public ConfidentialPaymentEvent(boolean isPaySuccess) {
        this.isPaySuccess = isPaySuccess;
    }

    public boolean isPaySuccess() {
        return isPaySuccess;
    }
}
