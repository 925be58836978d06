/*
 * Message that may carry an oldContactMechId string, readable and replaceable through its getter
 * and setter.
 */
package com.tellazo.personal.model.Event;

public class UpdateSelectedAdressEvent {

    private String oldContactMechId;

    /**
     * Leaves oldContactMechId null, so receivers must cope with an event that carries no id.
     */
    public UpdateSelectedAdressEvent() {

    }


    public UpdateSelectedAdressEvent(String oldContactMechId) {
        this.oldContactMechId = oldContactMechId;
    }

    public String getOldContactMechId() {
        return oldContactMechId;
    }

    public void setOldContactMechId(String oldContactMechId) {
        this.oldContactMechId = oldContactMechId;
    }
}
