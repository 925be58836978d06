/*
 * Empty request type that declares no fields or methods.
 */
package com.tellazo.personal.model.HttpReqBody;

public class AliPayOrderInfo {
}
