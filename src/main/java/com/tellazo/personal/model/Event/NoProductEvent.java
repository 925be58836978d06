/*
 * Serializable event with no fields; receivers can only act on its type.
 */
package com.tellazo.personal.model.Event;

import java.io.Serializable;

public class NoProductEvent implements Serializable {
}
