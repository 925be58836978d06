/*
 * Mutable label state with public fields. The one-argument constructor starts a tag unchecked, and
 * toggling means writing isChecked directly.
 */
package com.tellazo.personal.model.entity;

/**
 * One label of a tag cloud (evaluation and unsubscribe reasons): its text and whether it is chosen.
 */
public class Tag {
    public String tagText;
    public boolean isChecked;

    public Tag(String tagText) {
        this(tagText, false);
    }

    public Tag(String tagText, boolean isChecked) {
        this.tagText = tagText;
        this.isChecked = isChecked;
    }
}
