/*
 * Read-only holder for a parcel's tracking steps. With no setters, data and each step's time and
 * context stay null until something fills the private fields directly, so callers must check each
 * level for null.
 */
package com.tellazo.personal.model.entity;

import java.util.List;

/**
 * A courier parcel's tracking, as orderMsg/getLogisticsInfo returns it: data holds the steps,
 * newest first.
 */
public class ExpressInfo {
    private List<ExpressContent> data;

    public List<ExpressContent> getData() {
        return data;
    }

    public static class ExpressContent {
        /**
         * "yyyy-MM-dd HH:mm:ss".
         */
        private String time;
        private String context;

        public String getTime() {
            return time;
        }

        public String getContext() {
            return context;
        }
    }
}
