/*
 * Holds one province for an area picker: its name, and for each CityBean a city name with its
 * districts as plain strings. The fields have no initializer, so unset lists are null.
 */
package com.bokecc.questionnaire.pojo;

import java.util.List;

/**
 * 省份（地区选择的第一级），含城市及其地区
 */
public class AreaBean {
    private String name;
    private List<CityBean> city;

    public String getPickerViewText() {
        return name;
    }

    public List<CityBean> getCityList() {
        return city;
    }

    public static class CityBean {
        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
