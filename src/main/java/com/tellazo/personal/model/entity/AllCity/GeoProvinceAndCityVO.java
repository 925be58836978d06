package com.tellazo.personal.model.entity.AllCity;

import com.tellazo.personal.model.entity.City;

import java.util.List;

/**
 * One index letter of the A–Z city list (geoCoding) with the cities filed under it.
 */
public class GeoProvinceAndCityVO {
    private String geoCoding;
    private List<City> city;

    public String getGeoCoding() {
        return geoCoding;
    }

    public void setGeoCoding(String geoCoding) {
        this.geoCoding = geoCoding;
    }

    public List<City> getCity() {
        return city;
    }

    public void setCity(List<City> city) {
        this.city = city;
    }
}
