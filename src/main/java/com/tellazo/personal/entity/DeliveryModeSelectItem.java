/*
 * Wraps a delivery mode so it can appear in a selectable list: it copies the mode's fields into
 * itself, shows the mode name as its title, and keeps its own selection flag, which starts
 * unselected.
 */
package com.tellazo.personal.entity;

import com.tellazo.personal.entity.order.DeliveryMode;

public class DeliveryModeSelectItem extends DeliveryMode implements ISelectItem
{
    private boolean selected = false;

    public DeliveryModeSelectItem()
    {
        super();
    }

    /**
     * Copies the id, name and user-defined flag; a null mode leaves every inherited field at its
     * default.
     */
    public DeliveryModeSelectItem(DeliveryMode deliveryMode)
    {
        super();
        if(deliveryMode != null)
        {
            setModeId(deliveryMode.getModeId());
            setModeName(deliveryMode.getModeName());
            setUserDefined(deliveryMode.isUserDefined());
        }
    }

    @Override
    public String getTitle()
    {
        return getModeName();
    }

    @Override
    public boolean isSelected()
    {
        return selected;
    }

    @Override
    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

}
