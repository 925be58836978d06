/*
 * Declares the Retrofit endpoints for geography lookups and the user's shipping addresses, each
 * returning an rx Observable of DataResult so callers choose their own schedulers. Every method
 * takes the same four header arguments in the same order, sent as pid, uid, tid and pin. Path
 * segments such as cityCode come from @Path arguments, and optional filters go in @Query
 * parameters. The geo methods work on a hierarchy: a parent geo id yields lists of child
 * AddressSelectorInfo, and a single geo id resolves to an AddressBySupplierPartyId.
 */
package com.tellazo.personal.api;

import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.HttpReqBody.GeoMapByName;
import com.tellazo.personal.model.HttpReqBody.GeoSearchByName;
import com.tellazo.personal.model.entity.AddrInfo;
import com.tellazo.personal.model.entity.AddrInfos;
import com.tellazo.personal.model.entity.AddressBySupplierPartyId;
import com.tellazo.personal.model.entity.AddressSelectorInfo;
import com.tellazo.personal.model.entity.AllCity.AllCity;
import com.tellazo.personal.model.entity.CartItem;
import com.tellazo.personal.model.entity.CityInfo;
import com.tellazo.personal.model.entity.CityList;
import com.tellazo.personal.model.entity.CreateAddressResponse;
import com.tellazo.personal.model.entity.LocationAddressInfo;
import com.tellazo.personal.model.entity.NewAddressInfos;
import com.tellazo.personal.model.entity.ParentGeoContent;
import com.tellazo.personal.model.entity.UpdateAddressRes;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface AddressApi {

    /**
     * The first argument is sent as header pid and the second as uid, whatever the Java parameter
     * names say; the same holds for every method in this interface.
     */
    @GET("geoStore/getAllCity")
    Observable<DataResult<List<CityInfo>>> getAllCity(
            @Header("pid")String uid, @Header("uid")String pid,
            @Header("tid")String tid, @Header("pin")String pin);

    @GET("geoStore/getAllProvinceAndCityName")
    Observable<DataResult<CityList>> getProvinceAndCity(
            @Header("pid")String uid, @Header("uid")String pid,
            @Header("tid")String tid, @Header("pin")String pin);

    /**
     * Returns a string map for one city; cityId fills the cityCode query, and Retrofit leaves out
     * a query whose value is null.
     */
    @GET("geoStore/getCitySupplierCourier")
    Observable<DataResult<Map<String, String>>> getCitySupplier(
            @Header("pid")String uid, @Header("uid")String pid,
            @Header("tid")String tid, @Header("pin")String pin,
            @Query("cityCode") String cityId);

    @GET("geoStore/getStreetSupplierCourier")
    Observable<DataResult<Map<String, String>>> getStreetSupplier(
            @Header("pid")String uid, @Header("uid")String pid,
            @Header("tid")String tid, @Header("pin")String pin,
            @Query("streetCode") String streetId);

    /**
     * cityCode goes into the path, so a null value makes Retrofit throw when the call is built,
     * while a null supplierPartyId just omits that query.
     */
    @GET("userStore/getRecentUsedAddress/{cityCode}")
    Observable<DataResult<ArrayList<AddrInfo>>> getRecentUsedAddress(
            @Header("pid")String uid, @Header("uid")String pid,
            @Header("tid")String tid, @Header("pin")String pin, @Path("cityCode") String cityCode, @Query("supplierPartyId") String supplierPartyId);

    @GET("userStore/getShipAddressList/{cityCode}")
    Observable<DataResult<ArrayList<AddrInfo>>> getShipAddressList(
            @Header("pid")String uid, @Header("uid")String pid,
            @Header("tid")String tid, @Header("pin")String pin, @Path("cityCode") String cityCode);
    /**
     * Sends the whole AddrInfo as the request body; create and delete below take the same type and
     * differ only in path and reply type.
     */
    @POST("userStore/updateShipAddress")
    Observable<DataResult<UpdateAddressRes>> updateShipAddress(@Header("pid")String uid, @Header("uid")String pid,
                                                @Header("tid")String tid, @Header("pin")String pin, @Body AddrInfo addrInfo);
    @POST("userStore/createShipAddress")
    Observable<DataResult<CreateAddressResponse>> createShipAddress(@Header("pid")String uid, @Header("uid")String pid,
                                                                    @Header("tid")String tid, @Header("pin")String pin, @Body AddrInfo addrInfo);

    /**
     * Delete replies with AddrInfos rather than a status object.
     */
    @POST("userStore/deleteShipAddress")
    Observable<DataResult<AddrInfos>> deleteShipAddress(@Header("pid")String uid, @Header("uid")String pid,
                                                                           @Header("tid")String tid, @Header("pin")String pin, @Body AddrInfo addrInfo);

    /**
     * A POST with no body; only the four headers identify the user.
     */
    @POST("userStore/isCreateShipAddress")
    Observable<DataResult<Object>> isCreateShipAddress(@Header("pid")String uid, @Header("uid")String pid,
                                                       @Header("tid")String tid, @Header("pin")String pin);


    /**
     * Takes a free-form string map as the body and replies with a list of CartItem.
     */
    @POST("userStore/checkShipAdress")
    Observable<DataResult<List<CartItem>>> checkShipAdress(@Header("pid")String uid, @Header("uid")String pid,
                                                           @Header("tid")String tid, @Header("pin")String pin, @Body Map<String,String> map);

    /**
     * Both contactMachId and cityCode are path segments and so must be non-null; the reply type is
     * NewAddressInfos.
     */
    @GET("userStore/setAddress2Default/{contactMachId}/{cityCode}")
    Observable<DataResult<NewAddressInfos>> setAddress2Default(@Header("pid")String uid, @Header("uid")String pid,
                                                          @Header("tid")String tid, @Header("pin")String pin,
                                                          @Path("contactMachId") String contactMachId, @Path("cityCode") String cityCode);

    /**
     * cityId fills the cityCode segment and partyId the belongPartyId segment; functionType and
     * isSupplier are plain string queries, left out when null.
     */
    @GET("userStore/getShipAddressListByCityCode/{cityCode}/{belongPartyId}")
    Observable<DataResult<ArrayList<AddrInfo>>> getShipAddressListByCityCode(@Header("pid")String uid, @Header("uid")String pid,
                                                                             @Header("tid")String tid, @Header("pin")String pin,
                                                                             @Path("cityCode")String cityId, @Path("belongPartyId")String partyId, @Query("functionType")String functionType, @Query("isSupplier")String isSupplier);

    /**
     * poitype becomes the last path segment; the reply is the same LocationAddressInfo list as
     * geoSearchByName below, which has no poitype segment and takes a GeoSearchByName body
     * instead.
     */
    @Headers({"ContentType:application/json;"})
    @POST("geoStore/geoMapByName/{poitype}")
    Observable<DataResult<List<LocationAddressInfo>>> geoMapByName(@Header("pid") String uid, @Header("uid")String pid, @Header("tid")String tid, @Header("pin")String pin, @Path("poitype") String poitype, @Body GeoMapByName geoMapByNames);

    @Headers({"ContentType:application/json;"})
    @POST("geoStore/geoSearchByName")
    Observable<DataResult<List<LocationAddressInfo>>> geoSearchByName(@Header("pid") String uid, @Header("uid")String pid, @Header("tid")String tid, @Header("pin")String pin, @Body GeoSearchByName geoSearchByNames);

    @GET("geoStore/getAllProvinceAndCityNameByName")
    Observable<DataResult<AllCity>> getAllProvinceAndCityNameByName(@Header("pid")String uid, @Header("uid")String pid, @Header("tid")String tid, @Header("pin")String pin);

    @GET("geoStore/getParentGeoContent")
    Observable<DataResult<ParentGeoContent>> getParentGeoContent(@Header("pid")String uid, @Header("uid")String pid, @Header("tid")String tid, @Header("pin")String pin);

    /**
     * parentGeoId selects whose children are listed; the argument named partyId is sent as the
     * canDeliver query, not as a party id.
     */
    @GET("geoStore/getVendorChildGeoContent")
    Observable<DataResult<List<AddressSelectorInfo>>> getChildGeoContent(@Header("pid")String uid, @Header("uid")String pid, @Header("tid")String tid, @Header("pin")String pin
                                                                           , @Query("parentGeoId") String parentId, @Query("canDeliver") String partyId);

    /**
     * Same child lookup shape as getChildGeoContent, but the second query is supplierPartyId
     * instead of canDeliver, on a different path.
     */
    @GET("geoStore/getChildVendorGeoBySupplierPartyId")
    Observable<DataResult<List<AddressSelectorInfo>>> getChildGeoBySupplierPartyId(@Header("pid")String uid, @Header("uid")String pid, @Header("tid")String tid, @Header("pin")String pin
            , @Query("parentGeoId") String parentId, @Query("supplierPartyId") String partyId);

    /**
     * geoId is a required path segment; canDeliver is an optional query, as in getChildGeoContent.
     */
    @GET("geoStore/getGeoById/{geoId}")
    Observable<DataResult<AddressBySupplierPartyId>> getGeoById(@Header("pid")String uid, @Header("uid")String pid, @Header("tid")String tid, @Header("pin")String pin,
                                                                     @Path("geoId") String geoId, @Query("canDeliver") String canDeliver );

}
