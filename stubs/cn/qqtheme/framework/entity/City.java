// Stand-in for AndroidPicker's City: a city with its counties (JSON field "counties").
package cn.qqtheme.framework.entity;

import java.util.ArrayList;
import java.util.List;

public class City extends Area {
    private List<County> counties = new ArrayList<>();

    /** The counties, an empty list when the data has none. */
    public List<County> getCounties() {
        return counties == null ? new ArrayList<County>() : counties;
    }
}
