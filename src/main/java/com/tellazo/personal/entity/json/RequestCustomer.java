package com.tellazo.personal.entity.json;

/**
 * Final holder class that declares no nested types or members.
 */
public final class RequestCustomer
{

}
