/*
 * Wrapper around one public string field that is written and read directly.
 */
package com.tellazo.personal.model.entity;

public class EmailAddress {
    public String emailAddress;
}
