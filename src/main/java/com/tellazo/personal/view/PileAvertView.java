/*
 * An empty class with no fields or methods.
 */
package com.tellazo.personal.view;

public class PileAvertView {
}
