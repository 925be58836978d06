/*
 * Single-method callback that hands on one chosen keyword string.
 */
package com.tellazo.personal.util.ui.view;

/**
 * Receives the keyword chosen from the popup list.
 */
public interface KeywordSelected {
    public void onSelected(String keyword);
}
