/*
 * Plain holder of two public string fields with no accessors.
 */
package com.tellazo.personal.model.entity;

import java.io.Serializable;

public class StatusList implements Serializable {
    public String statusId;
    public String statusTxt;
}
