/*
 * Holds relative paths for the retail backend endpoints, grouped by area: cart, shipping addresses
 * and delivery regions, coupons and promotions, orders, payment and products. Each value is a path
 * relative to the client's base address, not a full URL. Segments in braces are placeholders that
 * must be replaced with a real value for each request.
 */
package com.tellazo.personal.retail.netUtils;

public interface URLConfig {

    /**
     * {productId} is replaced by the product whose promotion info is requested.
     */
    String GET_PROMO_INFO_BY_PRODUCT = "retail/promo/coupon/getPromoInfoByProduct/{productId}";
    String GET_CART_QUANTITY = "retail/cart/getCartQuantity";
    String CART_DELETE_INACTIVE_ITEM = "retail/cart/deleteInactiveItem";
    String CART_DELETE_ITEM = "retail/cart/deleteItem";
    String UN_SELECT_ITEM = "retail/cart/unselectItem";
    String CART_SELECT_ITEM = "retail/cart/selectItem";
    String CART_SELECT_ITEM_ALL = "retail/cart/selectItemAll";
    String CART_UPDATE_QUANTITY = "retail/cart/updateQuantity";
    String CART_GET_CART_INFO = "retail/cart/getCartInfo";
    String CART_ADD_TO_CART = "retail/cart/addToCart";
    String CHECK_ADDRESS_IN_DELIVER_AREA = "retail/region/checkPointInDeliverArea";
    String UPDATE_SHIP_ADDRESS = "retail/user/retail/updateShipAddress";
    String DELETE_SHIP_ADDRESS = "retail/user/retail/deleteShipAddress";
    String CREATE_SHIP_ADDRESS = "retail/user/retail/createShipAddress";
    String GET_SHIP_ADDRESSES = "retail/user/retail/getShipAddresses";
    String GET_DELIVER_AREA = "retail/region/getAreaLngLatByCityCode";
    /**
     * {promoId} selects the promotion whose products are listed.
     */
    String GET_PRODUCT_LIST_BY_PROMO_ID = "retail/promo/coupon/getProductListByPromoId/{promoId}";
    String GET_USER_COUPON_LIST = "retail/promo/coupon/getUserCouponList";
    String GET_AVAILABLE_COUPON_LIST = "retail/promo/coupon/getAvailableCouponList";
    String ORDER_CHECKOUT = "retail/order/checkout";
    String ORDER_CHECKOUT_NOW = "retail/order/checkoutNow";
    String ORDER_CREATE_ORDER = "retail/order/createOrder";
    String ORDER_CREATE_ORDER_NOW = "retail/order/createOrderNow";
    String ORDER_GET_ORDER_LIST = "retail/order/getOrderList";
    /**
     * Confirming receipt of an order goes to the facility shipment-completion path, not to an
     * order path.
     */
    String ORDER_RECEIVE = "retail/facility/ship1001/completeShipment";
    String ORDER_CANCEL_ORDER = "retail/order/cancelOrder";
    /**
     * {cityCode} selects the city whose configuration is loaded; the constant is named for payment
     * but the path is a shared city-config endpoint.
     */
    String PAY_GET_CONFIG = "retail/common/cityConfig/{cityCode}";
    String PAY_GET_TIME = "retail/order/getRemainingPayTime";
    String PAY_GET_PREPAY = "retail/pay/getPrePay";
    String GET_ORDER_HINTS = "retail/order/getOrderHints";
    String GET_ORDER_DETAIL = "retail/order/getOrderDetail";
    String GET_ORDER_STATUS = "retail/order/getSyncOrderStatus";
    String GET_RETAIL_TIP = "retail/order/getRetailTipMessage";
    String GET_PRODUCT_DETAIL = "retail/product/getProductDetail";
    String GET_CATEGORY_AND_PRODUCT = "retail/product/getCategoryAndProduct";
}
