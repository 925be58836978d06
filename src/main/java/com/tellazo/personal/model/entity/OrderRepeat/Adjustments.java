/*
 * Declares no fields or methods, so elements in lists of Adjustments carry no data of their own.
 */
package com.tellazo.personal.model.entity.OrderRepeat;

public class Adjustments {
}
