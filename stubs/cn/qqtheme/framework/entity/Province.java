// Stand-in for AndroidPicker's Province: a province with its cities (JSON field "cities").
package cn.qqtheme.framework.entity;

import java.util.ArrayList;
import java.util.List;

public class Province extends Area {
    private List<City> cities = new ArrayList<>();

    /** The cities, an empty list when the data has none. */
    public List<City> getCities() {
        return cities == null ? new ArrayList<City>() : cities;
    }
}
