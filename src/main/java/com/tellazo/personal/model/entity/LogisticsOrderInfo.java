/*
 * Serializable tree of an order's shipping data: the order holds logistics orders, and each
 * logistics order pairs a list of carriers with the list of items it ships. Every list may be null
 * until set, so code walking the tree must check each level. Every nested class is Serializable
 * too, so the whole tree can be serialized as one value.
 */
package com.tellazo.personal.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 物流信息 of an order: its logistics orders, each with the carriers and the products it ships.
 */
public class LogisticsOrderInfo implements Serializable {
    private List<LogisticsOrders> logisticsOrders;

    public List<LogisticsOrders> getLogisticsOrders() {
        return logisticsOrders;
    }

    public void setLogisticsOrders(List<LogisticsOrders> logisticsOrders) {
        this.logisticsOrders = logisticsOrders;
    }

    /**
     * One logistics order; both of its lists start null.
     */
    public static class LogisticsOrders implements Serializable {
        /**
         * These are the carriers of this logistics order. Its size is independent of itemList,
         * because nothing here pairs the two lists by index.
         */
        private List<Express> express;
        private List<ItemList> itemList;

        public List<Express> getExpress() {
            return express;
        }

        public void setExpress(List<Express> express) {
            this.express = express;
        }

        public List<ItemList> getItemList() {
            return itemList;
        }

        public void setItemList(List<ItemList> itemList) {
            this.itemList = itemList;
        }
    }

    /**
     * A carrier and its tracking number. phone is set by the app before querying the tracking.
     */
    public static class Express implements Serializable {
        private String expressCompany;
        private String expressOrderId;
        private String phone;

        public String getExpressCompany() {
            return expressCompany;
        }

        public void setExpressCompany(String expressCompany) {
            this.expressCompany = expressCompany;
        }

        public String getExpressOrderId() {
            return expressOrderId;
        }

        public void setExpressOrderId(String expressOrderId) {
            this.expressOrderId = expressOrderId;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }

    /**
     * A shipped product, shown by its image and quantity.
     */
    public static class ItemList implements Serializable {
        private String imageUrl;
        /**
         * Kept as text, e.g. "2"; parse it before using it as a count.
         */
        private String quantity;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }
    }
}
