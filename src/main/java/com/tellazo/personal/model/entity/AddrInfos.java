/*
 * A serializable wrapper for a list of addresses; the list starts null.
 */
package com.tellazo.personal.model.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class AddrInfos implements Serializable {

    public ArrayList<AddrInfo> addrInfo;

}
