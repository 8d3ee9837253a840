// Stand-in for AndroidPicker's Area: a named region with an id, the base of Province, City and
// County. Read from JSON by Gson ({"areaId":"320000","areaName":"江苏",...}).
package cn.qqtheme.framework.entity;

public abstract class Area {
    private String areaId;
    private String areaName;

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    /** The same as getAreaId(). */
    public String getId() {
        return areaId;
    }

    /** The same as getAreaName(). */
    public String getName() {
        return areaName;
    }
}
