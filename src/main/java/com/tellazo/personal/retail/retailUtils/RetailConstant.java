/*
 * Shared keys and codes for the retail screens: a city-code key, request and result integers,
 * order status strings, and names for extra keys.
 */
package com.tellazo.personal.retail.retailUtils;

public interface RetailConstant {
    String RETAIL_CITY_CODE = "retailCityCode";
    /**
     * Request and result codes come in pairs, numbered 1001 to 1006, one pair each for POI
     * address, create address and order detail.
     */
    int REQUEST_POI_ADDRESS = 1001;
    int RESULT_POI_ADDRESS = 1002;
    int REQUEST_CREATE_ADDRESS = 1003;
    int RESULT_CREATE_ADDRESS = 1004;
    int REQUEST_ORDER_DETAIL = 1005;
    int RESULT_ORDER_DETAIL = 1006;

    /**
     * Holds the key name "status" together with the status strings that are stored under it.
     */
    interface ORDER_STATUS {
        String STATUS = "status";
        String ALL = "";
        String FOR_PAY = "ORDER_CREATED";
        String FOR_SEND = "ORDER_PROCESSING";
        String SENDING = "ORDER_APPROVED";
        String COMPLETED = "ORDER_COMPLETED";
        String CANCELLED = "ORDER_CANCELLED";
    }

    String COMM_EXTRA_KEY = "extra";
    String COMMON_SERIALIZABLE_EXTRA_NAME = "commonExtraKey";
}
