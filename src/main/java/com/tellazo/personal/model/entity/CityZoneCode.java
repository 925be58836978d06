package com.tellazo.personal.model.entity;

public class CityZoneCode {

    /*{
        "cityName": "上海市", //城市名称
            "cityCode": "310000", //geoCode
            "supplyType": "自营" //供货类型：(supplier_type_self,自营)，(supplier_type_agent,经销商)
    }*/

    public String cityName;
    public String cityCode;
    //供货类型   自营（1）：  经销商（2）
    public String supplyType;

}
