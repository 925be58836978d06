/*
 * Declares the Retrofit endpoints for browsing and buying products. They cover suppliers serving a
 * street, recommendations, name and free-text search, category trees and their products, delivery
 * methods and delivery time slots, and product detail by id, by location or by supplier. They also
 * fetch the user's addresses. Every method returns a cold RxJava 1 Observable that sends its
 * request only when subscribed, carries the pid, uid, tid and pin headers, and wraps the payload
 * in DataResult. Location is passed as path segments or as query parameters named cityCode,
 * zonecode or streetCode. Several methods add supplierPartyId as a query parameter, which is
 * dropped from the URL when it is null.
 */
package com.tellazo.personal.api;

import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.HttpReqBody.GetDeliverMethodListByNameReq;
import com.tellazo.personal.model.HttpReqBody.PublicSearch;
import com.tellazo.personal.model.HttpReqBody.RequestDeliverTimeStamp;
import com.tellazo.personal.model.entity.AddrInfo;
import com.tellazo.personal.model.entity.DeliverMethod;
import com.tellazo.personal.model.entity.DeliverTimeStamp;
import com.tellazo.personal.model.entity.ProductCategory;
import com.tellazo.personal.model.entity.ProductDetail;
import com.tellazo.personal.model.entity.ProductRootCategory;
import com.tellazo.personal.model.entity.SalesPopular;
import com.tellazo.personal.model.entity.SearchResult;
import com.tellazo.personal.model.entity.Supplier;
import com.tellazo.personal.model.entity.home.ProductList;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Path values are URL-encoded segments and must not be null, while query values may be null and
 * are then left out. Retrofit binds path values by name, not by argument order. For example,
 * getChildrenProduct with cityNum "C1", categoryId "K7" and a null supplierPartyId requests
 * productStore/getSubCategoryListAndProd/K7/C1. getSaleSort uses the same path shape with the
 * category segment fixed to saleSort and returns SalesPopular instead.
 */
public interface ProductHttp {
    /**
     * Lists the suppliers for a product at a street. productId "P1" and streetCode "S1" give
     * productStore/getStreetSupplierList/P1/S1, and a null for either throws
     * IllegalArgumentException.
     */
    @GET("productStore/getStreetSupplierList/{productId}/{streetCode}")
    Observable<DataResult<ArrayList<Supplier>>> getStreetSupplierList(@Header("pid") String pid,
                                                                      @Header("uid") String uid,
                                                                      @Header("tid") String tid,
                                                                      @Header("pin") String pin,
                                                                      @Path("productId") String productId,
                                                                      @Path("streetCode") String streetCode);

    /**
     * 获取推荐
     * @param cityNum
     * @return
     */
    @GET("productStore/getRandomProductInfo")
    Observable<DataResult<List<ProductList>>> guessLike(@Header("pid") String pid,
                                                        @Header("uid") String uid,
                                                        @Header("tid") String tid,
                                                        @Header("pin") String pin,
                                                        @Query("cityCode") String cityNum,
                                                        @Query("supplierId") String supplierId,
                                                        @Query("isCourier") String isCourier,
                                                        @Query("isGeoVendor") String isGeoVendor);

    /**
     * Takes the same PublicSearch body and returns the same SearchResult type as
     * getProductListBySearch below. The two differ only in the endpoint path, so the caller picks
     * the kind of search by choosing the method.
     */
    @POST("productStore/getProductListByName")
    Observable<DataResult<SearchResult>> getProductListByName(@Header("pid") String pid,
                                                              @Header("uid") String uid,
                                                              @Header("tid") String tid,
                                                              @Header("pin") String pin,
                                                              @Body PublicSearch request);

    @POST("productStore/getProductListBySearch")
    Observable<DataResult<SearchResult>> getProductListBySearch(@Header("pid") String pid,
                                                                @Header("uid") String uid,
                                                                @Header("tid") String tid,
                                                                @Header("pin") String pin,
                                                                @Body PublicSearch request);
    /**
     * 获取二级品类
     * @param cityNum
     * @param supplierPartyId
     * @return
     */
    @GET("productStore/getSubCategoryList/bdroot/{zonecode}")
    Observable<DataResult<ProductCategory>> getSubCategoryList(@Header("pid") String pid,
                                                               @Header("uid") String uid,
                                                               @Header("tid") String tid,
                                                               @Header("pin") String pin,
                                                               @Path("zonecode") String cityNum,
                                                               @Query("supplierPartyId") String supplierPartyId);
    /**
     * 获取推荐标签
     * @param cityNum
     * @return
     */
    @GET("productStore/getSubCategoryListAndProd/saleSort/{zonecode}")
    Observable<DataResult<SalesPopular>> getSaleSort(@Header("pid") String pid,
                                                                @Header("uid") String uid,
                                                                @Header("tid") String tid,
                                                                @Header("pin") String pin,
                                                                @Path("zonecode") String cityNum,
                                                                @Query("supplierPartyId") String supplierPartyId);

    /**
     * 获取子品类及商品
     * @param cityNum
     * @param categoryId
     * @param supplierPartyId
     * @return
     */
    @GET("productStore/getSubCategoryListAndProd/{categoryId}/{zonecode}")
    Observable<DataResult<ProductCategory>> getChildrenProduct(@Header("pid") String pid,
                                                               @Header("uid") String uid,
                                                               @Header("tid") String tid,
                                                               @Header("pin") String pin,
                                                               @Path("zonecode") String cityNum,
                                                               @Path("categoryId") String categoryId,
                                                               @Query("supplierPartyId") String supplierPartyId);

    /**
     * All three filters are query parameters, so any null among cityCode, supplierPartyId and
     * categoryId is left out. With only cityCode "C1" set, the URL is
     * productStore/getCategoryInfoById?cityCode=C1.
     */
    @GET("productStore/getCategoryInfoById")
    Observable<DataResult<ArrayList<ProductRootCategory>>> getCategoryInfoById(@Header("pid") String pid,
                                                                               @Header("uid") String uid,
                                                                               @Header("tid") String tid,
                                                                               @Header("pin") String pin,
                                                                               @Query("cityCode") String cityCode,
                                                                               @Query("supplierPartyId") String supplierPartyId,
                                                                               @Query("categoryId") String categoryId);


    /**
     * Posts the delivery-method query as a body and returns an ArrayList of DeliverMethod inside
     * DataResult. The path carries no location, so everything the lookup needs must be in the
     * GetDeliverMethodListByNameReq object.
     */
    @POST("productStore/getDeliverMethodListByName")
    Observable<DataResult<ArrayList<DeliverMethod>>> getDeliverMethodListByName(@Header("pid") String pid,
                                                                                @Header("uid") String uid,
                                                                                @Header("tid") String tid,
                                                                                @Header("pin") String pin,
                                                                                @Body GetDeliverMethodListByNameReq req);

    /**
     * Adds one fixed header, spelled exactly as in the annotation, on top of the four per-call
     * headers. The time slots come back as a single DeliverTimeStamp, the same type returned by
     * the cart delivery-days call in RepeatApi.
     */
    @Headers({"ContentType: application/json"})
    @POST("productStore/getDeliverTimeStamp")
    Observable<DataResult<DeliverTimeStamp>> getDeliverTimeStamp(@Header("pid") String pid,
                                                                 @Header("uid") String uid,
                                                                 @Header("tid") String tid,
                                                                 @Header("pin") String pin,
                                                                 @Body RequestDeliverTimeStamp req);

    /**
     * Resolves a product for a given city and street. productId "P1", cityCode "C1", streetCode
     * "S1" and supplierPartyId "X" give
     * productStore/getProductListByIdAndTownCode/P1/C1/S1?supplierPartyId=X. With a null
     * supplierPartyId, the query string is dropped.
     */
    @GET("productStore/getProductListByIdAndTownCode/{productId}/{cityCode}/{streetCode}")
    Observable<DataResult<ProductDetail>> getProductListByIdAndTownCode(@Header("pid") String pid,
                                                                        @Header("uid") String uid,
                                                                        @Header("tid") String tid,
                                                                        @Header("pin") String pin,
                                                                        @Path("productId") String productId,
                                                                        @Path("cityCode") String cityCode,
                                                                        @Path("streetCode") String streetCode,
                                                                        @Query("supplierPartyId") String supplierPartyId);


    /**
     * Shares its parameters and ProductDetail result with getProductListByIdAndTownCode and
     * differs only in the endpoint path, so the same arguments can be passed to either.
     */
    @GET("productStore/getProductSwitchSupplier/{productId}/{cityCode}/{streetCode}")
    Observable<DataResult<ProductDetail>> getProductSwitchSupplier(@Header("pid") String pid,
                                                                        @Header("uid") String uid,
                                                                        @Header("tid") String tid,
                                                                        @Header("pin") String pin,
                                                                        @Path("productId") String productId,
                                                                        @Path("cityCode") String cityCode,
                                                                        @Path("streetCode") String streetCode,
                                                                   @Query("supplierPartyId") String supplierPartyId);

    /**
     * 获取商品详情
     */
    @GET("productStore/getProductById/{productId}")
    Observable<DataResult<ProductDetail>> getProductDetailById(@Header("pid") String pid,
                                                               @Header("uid") String uid,
                                                               @Header("tid") String tid,
                                                               @Header("pin") String pin,
                                                               @Path("productId") String productId);

    /**
     * Returns recently used addresses for the city in the path, optionally narrowed by
     * supplierPartyId, which is left out of the URL when null.
     */
    @GET("userStore/getRecentUsedAddress/{cityCode}")
    Observable<DataResult<ArrayList<AddrInfo>>> getRecentUsedAddress(@Header("pid") String pid,
                                                                     @Header("uid") String uid,
                                                                     @Header("tid") String tid,
                                                                     @Header("pin") String pin,
                                                                     @Path("cityCode") String cityCode,
                                                                     @Query("supplierPartyId") String supplierPartyId);

    /**
     * Unlike getRecentUsedAddress, it takes no supplier filter, so the only input besides the
     * headers is the city in the path.
     */
    @GET("userStore/getShipAddressList/{cityCode}")
    Observable<DataResult<ArrayList<AddrInfo>>> getShipAddressList(@Header("pid") String pid,
                                                                   @Header("uid") String uid,
                                                                   @Header("tid") String tid,
                                                                   @Header("pin") String pin,
                                                                   @Path("cityCode") String cityCode);

    /**
     * Takes the same two path values as getStreetSupplierList but returns a single String instead
     * of a list of Supplier objects.
     */
    @GET("productStore/getStreetSupplier/{productId}/{streetCode}")
    Observable<DataResult<String>> getStreetSupplier(@Header("pid") String pid,
                                                     @Header("uid") String uid,
                                                     @Header("tid") String tid,
                                                     @Header("pin") String pin,
                                                     @Path("productId") String productId,
                                                     @Path("streetCode") String streetCode);
    /**
     *  获取品类封面视图
     *
     */
    @GET("productStore/prodCategoryAdImg/{cityCode}/{categoryId}")
    Observable<DataResult<String>> prodCategoryAdImg(@Header("pid") String pid,
                                                     @Header("uid") String uid,
                                                     @Header("tid") String tid,
                                                     @Header("pin") String pin,
                                                     @Path("cityCode") String cityCode,
                                                     @Path("categoryId") String categoryId);

}
