package com.tellazo.personal.model.HttpReqBody;

/**
 * @Description 根据名称搜索地址请求
 */
public class GeoSearchByName {

    /**
     * All fields are public with no constructor; each stays null until assigned.
     */
    public String key; //    高德密匙      String	T
    public String keywords; //    关键字      String	T
    public String city; //    查询城市      String	F
}
