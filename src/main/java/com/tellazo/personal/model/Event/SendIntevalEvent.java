/*
 * Serializable event holding one inteval string, set by the constructor and also reachable through
 * a getter and setter.
 */
package com.tellazo.personal.model.Event;

import java.io.Serializable;

/**
 * 修改送货频率列表event
 */

public class SendIntevalEvent implements Serializable {
    public String inteval;

    public SendIntevalEvent(String mInteval) {
        this.inteval = mInteval;
    }

    public String getInteval() {
        return inteval;
    }

    public void setInteval(String inteval) {
        this.inteval = inteval;
    }
}
