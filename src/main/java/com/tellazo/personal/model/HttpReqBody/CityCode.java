/*
 * Request body holding a single cityCode, set by its only constructor.
 */
package com.tellazo.personal.model.HttpReqBody;

public class CityCode {

    public String cityCode ;

    public CityCode(String cityCode) {
        this.cityCode = cityCode;
    }
}
