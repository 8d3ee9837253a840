/*
 * Holds the parsed footprint reply: a status code and message around DataBean. DataBean carries
 * two totals and two lists, one of places with their distances and one of cities with an image
 * each. Only getters are declared, so callers read the values as parsed and cannot change them.
 */
package com.garteren.ysy.module.home.bean;

import java.util.List;

/**
 * A user's footprints: the places visited (with the distance from the viewer, in km, "0" when
 * unknown) and the cities they lie in, with their counts.
 */
public class FootBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * These totals arrive beside the lists, and nothing here checks them against the lists'
         * sizes.
         */
        private int city_sum;
        private int place_sum;
        private List<PlaceBean> place;
        private List<CityBean> city;

        public int getCity_sum() {
            return city_sum;
        }

        public int getPlace_sum() {
            return place_sum;
        }

        public List<PlaceBean> getPlace() {
            return place;
        }

        public List<CityBean> getCity() {
            return city;
        }

        public static class PlaceBean {
            private String place;
            /**
             * The distance is kept as text, so callers show or compare it as a string rather than
             * as a number.
             */
            private String distance;

            public String getPlace() {
                return place;
            }

            public String getDistance() {
                return distance;
            }
        }

        public static class CityBean {
            private String region_name;
            private String img;

            public String getRegion_name() {
                return region_name;
            }

            public String getImg() {
                return img;
            }
        }
    }
}
