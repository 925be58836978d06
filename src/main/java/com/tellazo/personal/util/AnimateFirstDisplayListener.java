package com.tellazo.personal.util;

import com.tellazo.personal.adapter.ChangeOrderProductExpandableListAdapter$AnimateFirstDisplayListener;

/**
 * The image loaders' fade-in listener, under the name the v1 screens and adapters import.
 */
public class AnimateFirstDisplayListener extends ChangeOrderProductExpandableListAdapter$AnimateFirstDisplayListener {
}
