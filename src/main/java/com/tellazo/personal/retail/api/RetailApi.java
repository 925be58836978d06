/*
 * Declares the retail backend's HTTP endpoints for Retrofit, which generates the implementation
 * from these annotations. Each method returns an RxJava Observable of a DataResult that wraps the
 * parsed payload. Paths carry no leading slash, so Retrofit resolves them against the base URL of
 * the instance that creates this interface. The endpoints group into delivery areas, products,
 * cart, ship addresses, orders, payment and coupons. Most cart calls answer with the whole
 * CartInfo, and the ordinary and buy-now flows each have their own checkout and create endpoints
 * while sharing request and response types.
 */
package com.tellazo.personal.retail.api;

import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.HttpReqBody.retail.CheckOut;
import com.tellazo.personal.model.HttpReqBody.retail.CreateOrder;
import com.tellazo.personal.model.HttpReqBody.retail.CreateOrderReq;
import com.tellazo.personal.model.HttpReqBody.retail.GetOrderList;
import com.tellazo.personal.model.HttpReqBody.retail.GetOrderStatus;
import com.tellazo.personal.model.HttpReqBody.retail.GetRetailPay;
import com.tellazo.personal.model.HttpReqBody.retail.GetShipAddresses;
import com.tellazo.personal.model.HttpReqBody.retail.PromoReqBody;
import com.tellazo.personal.model.HttpReqBody.retail.RetailCheckAddress;
import com.tellazo.personal.model.HttpReqBody.retail.RetailCommonReqBody;
import com.tellazo.personal.model.HttpReqBody.retail.RetailShopCartReq;
import com.tellazo.personal.model.entity.Facility;
import com.tellazo.personal.model.entity.PayModeConfig;
import com.tellazo.personal.model.entity.RetailCart.CartInfo;
import com.tellazo.personal.model.entity.RetailOrder.OrderListItem;
import com.tellazo.personal.model.entity.RetailOrder.RetailConfirmOrder;
import com.tellazo.personal.model.entity.RetailOrder.RetailOrderDetail;
import com.tellazo.personal.model.entity.UpPayParam;
import com.tellazo.personal.model.entity.retailAddress.AddressListBean;
import com.tellazo.personal.model.entity.retailAddress.FacilityArea;
import com.tellazo.personal.model.entity.retailAddress.RetailAddrInfo;
import com.tellazo.personal.model.entity.retailAddress.RetailCreateAddressRes;
import com.tellazo.personal.model.entity.retailHome.HomeProduct;
import com.tellazo.personal.model.entity.retailHome.RetailProductDetail;
import com.tellazo.personal.model.entity.retailPay.OrderStatus;
import com.tellazo.personal.model.entity.retailPay.RetailPayParams;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

/**
 * A call goes out only when its Observable is subscribed, through the RxJava adapter that the
 * Retrofit instance needs for these return types. Each body is serialized by that instance's
 * converter, so deleteItem sends its ArrayList as one array, and getOrderHint and getRetailTip
 * post with no body at all. getPayConfig and the coupon GET calls put their String argument into
 * the braced segment of the path.
 */
public interface RetailApi {

    /**
     * param:用户输入的经纬度
     * param:facilityiD
     *
     *
     * */
    @POST("retail/region/checkPointInDeliverArea")
    Observable<DataResult<Facility>> checkAddress(@Body RetailCheckAddress body);


    /**
     * retail/product/getProductDetail
     * param : productID
     *
     *
     * */
    @POST("retail/product/getProductDetail")
    Observable<DataResult<RetailProductDetail>> getProductDetail(@Body RetailCommonReqBody body);


    /**
     * retail/cart/selectItem
     * param :productId
     * */
    @POST("retail/cart/selectItem")
    Observable<DataResult<CartInfo>> SelectItem(@Body RetailCommonReqBody body);


    /**
     * 获取购物车内商品数量
     * */
    @POST("retail/cart/getCartQuantity")
    Observable<DataResult<String>> getCartQuantity(@Body RetailCommonReqBody body);


    /**
     * retail/common/cityConfig/:cityCode
     * param cityCode
     *
     * */
    @GET("retail/common/cityConfig/{cityCode}")
    Observable<DataResult<PayModeConfig>> getPayConfig(@Path("cityCode") String cityCode);

    /**
     * 获取阿里支付所需参数
     * */
    @POST("retail/pay/getPrePay")
    Observable<DataResult<String>>getAliPayParams(@Body GetRetailPay body);


    /**
     * 获取购物车列表
     */
    @POST("retail/cart/getCartInfo")
    Observable<DataResult<CartInfo>> getCartInfo(@Body RetailCommonReqBody body);

    /**
     * 将商品加入购物车
     */
    @POST("retail/cart/addToCart")
    Observable<DataResult<CartInfo>> addToCart(@Body RetailCommonReqBody body);

    /**
     * 根据cityCode获取配送区域
     */
    @POST("retail/region/getAreaLngLatByCityCode")
    Observable<DataResult<List<FacilityArea>>> getDeliverArea(@Body RetailCommonReqBody body);

    /**
     * 购车车内加减商品
     */
    @POST("retail/cart/updateQuantity")
    Observable<DataResult<CartInfo>> upDateQuantity(@Body RetailCommonReqBody body);

    /**
     * 删除失效果商品
     */
    @POST("retail/cart/deleteInactiveItem")
    Observable<DataResult<CartInfo>> clearUnusable(@Body RetailShopCartReq body);

    /**
     * 商品全选
     */
    @POST("retail/cart/selectItemAll")
    Observable<DataResult<CartInfo>> selectAll(@Body RetailShopCartReq body);

    /**
     * 删除选择商品
     */
    @POST("retail/cart/deleteItem")
    Observable<DataResult<CartInfo>> deleteItem(@Body ArrayList<RetailShopCartReq> body);

    /**
     * 取消选择购物车商品
     */
    @POST("retail/cart/unselectItem")
    Observable<DataResult<CartInfo>> unSelectItem(@Body RetailCommonReqBody body);

    //-------------------------地址接口--------------------------------------------//

    /**
     * 地址创建接口
     */
    @POST("retail/user/retail/createShipAddress")
    Observable<DataResult<RetailCreateAddressRes>> createAddress(@Body RetailAddrInfo address);

    /**
     * 获取地址列表
     */
    @POST("retail/user/retail/getShipAddresses")
    Observable<DataResult<ArrayList<RetailAddrInfo>>> getAddress(@Body GetShipAddresses body);

    /**
     * 删除地址接口
     */
    @POST("retail/user/retail/deleteShipAddress")
    Observable<DataResult<AddressListBean>> deleteAddress(@Body RetailAddrInfo address);

    /**
     * Sends the same RetailAddrInfo shape used to create and delete an address, but answers with
     * RetailCreateAddressRes like createAddress rather than the AddressListBean of deleteAddress.
     */
    @POST("retail/user/retail/updateShipAddress")
    Observable<DataResult<RetailCreateAddressRes>> updateAddress(@Body RetailAddrInfo address);

    //--------------------------------------------------------------------------------------


    //-----------------------------------订单列表----------------------------------------------

    /**
     * 获取订单
     */
    @POST("retail/order/getOrderList")
    Observable<DataResult<List<OrderListItem>>> getOrderList(@Body GetOrderList body);

    /**
     * 获取订单详情
     */
    @POST("retail/order/getOrderDetail")
    Observable<DataResult<RetailOrderDetail>> getOrderDetail(@Body GetOrderList body);

    /**
     * 获取订单状态
     */
    @POST("retail/order/getSyncOrderStatus")
    Observable<DataResult<OrderStatus>> getOrderStatus(@Body GetOrderStatus body);


    /**
     * 取消订单接口
     */
    @POST("retail/order/cancelOrder")
    Observable<DataResult<String>> cancelOrder(@Body GetOrderList body);

    /**
     * 订单确认收货
     */
    @POST("retail/facility/ship1001/completeShipment")
    Observable<DataResult<String>> orderReceive(@Body GetOrderList body);

    /**
     * 普通订单的确认订单页面
     */
    @POST("retail/order/checkout")
    Observable<DataResult<RetailConfirmOrder>> checkOut(@Body CheckOut body);

    /**
     * 即买即送的确认订单页面
     */
    @POST("retail/order/checkoutNow")
    Observable<DataResult<RetailConfirmOrder>> checkOutNow(@Body CheckOut body);

    /**
     * 普通订单的创建
     */
    @POST("retail/order/createOrder")
    Observable<DataResult<CreateOrder>> createOrder(@Body CreateOrderReq body);

    /**
     * 即买即送的创建
     */
    @POST("retail/order/createOrderNow")
    Observable<DataResult<CreateOrder>> createOrderNow(@Body CreateOrderReq body);

    /**
     * 获取支付参数
     */
    @POST("retail/pay/getPrePay")
    Observable<DataResult<RetailPayParams>>getPrePay(@Body GetRetailPay body);

    /**
     * 获取订单剩余支付时间
     */
    @POST("retail/order/getRemainingPayTime")
    Observable<DataResult<String>>getRemainPayTime(@Body OrderListItem body);

    /**
     * 获取提示信息
     */
    @POST("retail/order/getOrderHints")
    Observable<DataResult<String>>getOrderHint();

    /**
     * 根据品类获取商品列表
     */
    @POST("retail/product/getCategoryAndProduct")
    Observable<DataResult<HomeProduct>>getProductListByName(@Body RetailCommonReqBody body);

    /**
     * 获取提示信息
     */
    @POST("retail/order/getRetailTipMessage")
    Observable<DataResult<String>>getRetailTip();


    /**
     * This is the third method on retail/pay/getPrePay, beside getAliPayParams and getPrePay, and
     * the request is the same GetRetailPay. Only the declared type differs, so the chosen method
     * decides whether the converter reads the payload as a String, a RetailPayParams or an
     * UpPayParam.
     */
    @POST("retail/pay/getPrePay")
    Observable<DataResult<UpPayParam>>getUpPayParams(@Body GetRetailPay body);

    /**
     * 获取优惠信息
     */
    @GET("retail/promo/coupon/getPromoInfoByProduct/{productId}")
    Observable<DataResult<String>> getPromoInfoByProduct(@Path("productId") String productId);

    /**
     * Retrofit substitutes promoId into the path and URL-encodes it, as it does productId in
     * getPromoInfoByProduct. The product list comes back as a raw String for the caller to parse.
     */
    @GET("retail/promo/coupon/getProductListByPromoId/{promoId}")
    Observable<DataResult<String>> getProductListByPromoId(@Path("promoId") String promoId);


    /**
     * Java picks between the two getPromoInfoByProduct overloads by argument type. A PromoReqBody
     * posts to getUserCouponList, while a String productId goes to the GET promo-info path, so the
     * two calls reach different endpoints under one name.
     */
    @POST("retail/promo/coupon/getUserCouponList")
    Observable<DataResult<String>> getPromoInfoByProduct(@Body PromoReqBody body);

    /**
     * Shares PromoReqBody with the user-coupon call and, like every coupon endpoint here, returns
     * its payload as an unparsed String.
     */
    @POST("retail/promo/coupon/getAvailableCouponList")
    Observable<DataResult<String>> getAvailableCouponList(@Body PromoReqBody body);





}
