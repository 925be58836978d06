/*
 * Contract for list entries that show a title and track whether they are selected.
 */
package com.tellazo.personal.entity;

public interface ISelectItem
{
    public String getTitle();

    public boolean isSelected();

    public void setSelected(boolean selected);
}
