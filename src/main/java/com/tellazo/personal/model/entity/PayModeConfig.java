/*
 * Holds payment mode settings: an array of config strings, a string-to-string map of tips and a
 * popUp string. toString prints the array contents and the tip map.
 */
package com.tellazo.personal.model.entity;

import java.util.Arrays;
import java.util.HashMap;

public class PayModeConfig {
    private String[] config;
    private HashMap<String,String> tip;
    private String popUp;

    /**
     * The accessors for config are named setString and getString, so name-based property mapping
     * sees a property called string, not config.
     */
    public void setString(String[] config)
    {
        this.config = config;
    }

    public String[] getString()
    {
        return config;
    }

    public void setTip(HashMap<String,String> tip)
    {
        this.tip = tip;
    }

    public HashMap<String,String> getTip()
    {
        return tip;
    }

    public String getPopUp() {
        return popUp;
    }

    public void setPopUp(String popUp) {
        this.popUp = popUp;
    }

    /**
     * The output leaves out popUp. Arrays.toString prints the array's elements, or null when
     * config was never set.
     */
    @Override
    public String toString() {
        return "PayModeConfig{" +
                "config=" + Arrays.toString(config) +
                ", tip=" + tip +
                '}';
    }
}
