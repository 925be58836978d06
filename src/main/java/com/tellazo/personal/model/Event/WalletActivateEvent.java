/*
 * Empty marker message; its type alone is the signal, carrying no data.
 */
package com.tellazo.personal.model.Event;

public class WalletActivateEvent {
}
