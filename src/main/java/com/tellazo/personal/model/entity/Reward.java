package com.tellazo.personal.model.entity;

/**
 * One reward option for a milkman (OrderManmilkList). type is set by the caller: 1 for a price entry, -1 for
 * another option.
 */
public class Reward {
    private String name;
    private String icon;
    private String price;
    private int type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
