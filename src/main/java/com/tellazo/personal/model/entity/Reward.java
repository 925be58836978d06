/*
 * Bean for one reward option: display name, icon, price text, a caller-set type and the code sent
 * with a gift.
 */
package com.tellazo.personal.model.entity;

/**
 * One reward option for a milkman (OrderManmilkList). type is set by the caller: 1 for a price entry, -1 for
 * another option.
 */
public class Reward {
    private String name;
    private String icon;
    /**
     * price is text; parse it before any sum.
     */
    private String price;
    /**
     * An int that starts at 0, which is neither 1 nor -1. An option whose type was never set
     * therefore matches neither kind.
     */
    private int type;
    /** The option's code, sent as the encourage type of a gift. */
    private String code;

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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
