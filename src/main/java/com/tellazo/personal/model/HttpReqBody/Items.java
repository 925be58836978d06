/*
 * Serializable holder for a single itemId, public and null until assigned.
 */
package com.tellazo.personal.model.HttpReqBody;

import java.io.Serializable;

public class Items implements Serializable{
    public String itemId ;
}
