/*
 * Callback that receives the City a user tapped in a city list.
 */
package com.tellazo.personal.view;

import com.tellazo.personal.model.entity.City;

public interface CityClickListener {
    void onCityClick(City city);
}
