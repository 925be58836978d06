/*
 * Empty event with no fields; receivers can only act on its type.
 */
package com.tellazo.personal.model.Event;

public class CategoryEvent {
}
