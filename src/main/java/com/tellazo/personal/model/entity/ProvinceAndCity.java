package com.tellazo.personal.model.entity;

import java.util.List;

/**
 * One province with its cities, as the city lists send it (getAllProvinceAndCityName items, the
 * new-user coupon cities).
 */
public class ProvinceAndCity {
    private String province;
    private List<City> city;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public List<City> getCity() {
        return city;
    }

    public void setCity(List<City> city) {
        this.city = city;
    }
}
