/*
 * Holds two lists for a city lookup: a list of City objects and a list of GeoProvinceAndCityVO
 * entries. Each setter stores the given list reference without copying it, and each getter returns
 * that same list, so callers share it.
 */
package com.tellazo.personal.model.entity.AllCity;

import com.tellazo.personal.model.entity.City;

import java.util.List;

public class AllCity {

    private List<City> geoCityVOList;
    private List<GeoProvinceAndCityVO> geoProvinceAndCityVO;

    public void setGeoCityVOList(List<City> geoCityVOList) {
        this.geoCityVOList = geoCityVOList;
    }

    public List<City> getGeoCityVOList() {
        return geoCityVOList;
    }

    public void setGeoProvinceAndCityVO(List<GeoProvinceAndCityVO> geoProvinceAndCityVO) {
        this.geoProvinceAndCityVO = geoProvinceAndCityVO;
    }

    public List<GeoProvinceAndCityVO> getGeoProvinceAndCityVO() {
        return geoProvinceAndCityVO;
    }
}
