/*
 * Holds a list of City objects in a package-private field, with no accessors, so only classes in
 * the same package can reach it.
 */
package com.tellazo.personal.model.entity.AllCity;

import com.tellazo.personal.model.entity.City;

import java.util.List;

public class GeoCityVOList {

    List<City> cityList;
}
