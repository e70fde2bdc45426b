/*
 * Builds a picker data tree. Each JsonBean holds a cityList of CityBean, and CityBean's place list
 * reuses CityBean for the next level down. Both types return their name as picker text and map a
 * null name to an empty string.
 */
package com.belsatro.shareme.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class JsonBean implements IPickerViewData {

    private String name;
    private int id;
    private List<CityBean> cityList;

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public List<CityBean> getCityList() {
        return cityList;
    }

    @Override
    public String getPickerViewText() {
        // Without this check a null name would reach the picker as null; the empty string keeps
        // the label blank instead.
        return name == null ? "" : name;
    }

    public static class CityBean implements IPickerViewData {

        private String name;
        private int id;
        /**
         * Its element type is the enclosing CityBean, so the depth of nesting comes from the data
         * rather than from the class.
         */
        private List<CityBean> place;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public List<CityBean> getPlace() {
            return place;
        }

        @Override
        public String getPickerViewText() {
            // CityPicker adds an empty CityBean for a city without districts.
            return name == null ? "" : name;
        }
    }
}
