package com.tellazo.personal.model.HttpReqBody;

/**
 * @Description 根据坐标查询地址（请求）
 */
public class GeoMapByName {

    public String key; //    高德密匙      String	T
    /**
     * Longitude comes first: 116.481488 is above 90, so it cannot be a latitude.
     */
    public String coordinates; //    经纬度数据	116.481488,39.990464|116.481488,39.990464      String	T
}
