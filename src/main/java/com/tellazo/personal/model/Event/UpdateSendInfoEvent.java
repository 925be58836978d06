/*
 * Serializable message holding an UpdateSendInfo; with no constructor declared, the field starts
 * null until assigned.
 */
package com.tellazo.personal.model.Event;

import com.tellazo.personal.model.HttpReqBody.UpdateSendInfo;

import java.io.Serializable;

public class UpdateSendInfoEvent implements Serializable{
    public UpdateSendInfo mUpdateSendInfo;

}
