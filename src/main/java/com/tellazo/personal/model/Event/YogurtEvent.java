/*
 * Empty marker message whose type alone is the signal, with no fields.
 */
package com.tellazo.personal.model.Event;

public class YogurtEvent {
}
