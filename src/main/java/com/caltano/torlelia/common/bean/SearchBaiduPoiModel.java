/*
 * Holds one place-suggestion search response: a status code, a message and a list of results. Each
 * result carries a name, identifiers, address parts and a nested coordinate pair. Every setter
 * returns its own object so fields can be set in a chain. Nothing is validated or defaulted, so
 * any field left unset stays null or zero.
 */
package com.caltano.torlelia.common.bean;

import java.util.List;

public class SearchBaiduPoiModel {
    /**
     * This is a plain int, so a missing status reads as 0 rather than null.
     */
    private int status;
    private String message;
    private List<ResultBean> result;

    public int getStatus() {
        return status;
    }

    public SearchBaiduPoiModel setStatus(int status) {
        this.status = status;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public SearchBaiduPoiModel setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * Returns the stored list reference, or null when no result was set.
     */
    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * Returns this model, so calls such as new SearchBaiduPoiModel().setStatus(0).setResult(list)
     * can be chained.
     */
    public SearchBaiduPoiModel setResult(List<ResultBean> result) {
        this.result = result;
        return this;
    }

    /**
     * Represents one suggestion entry; every field is a String except location, which nests the
     * coordinates.
     */
    public static class ResultBean {
        private String name;
        private LocationBean location;
        private String uid;
        private String city;
        private String district;
        private String business;
        /**
         * cityid is held as text, so comparisons on it are string comparisons.
         */
        private String cityid;
        private String tag;
        private String address;

        public String getName() {
            return name;
        }

        public ResultBean setName(String name) {
            this.name = name;
            return this;
        }

        public LocationBean getLocation() {
            return location;
        }

        public ResultBean setLocation(LocationBean location) {
            this.location = location;
            return this;
        }

        public String getUid() {
            return uid;
        }

        public ResultBean setUid(String uid) {
            this.uid = uid;
            return this;
        }

        public String getCity() {
            return city;
        }

        public ResultBean setCity(String city) {
            this.city = city;
            return this;
        }

        public String getDistrict() {
            return district;
        }

        public ResultBean setDistrict(String district) {
            this.district = district;
            return this;
        }

        public String getBusiness() {
            return business;
        }

        public ResultBean setBusiness(String business) {
            this.business = business;
            return this;
        }

        public String getCityid() {
            return cityid;
        }

        public ResultBean setCityid(String cityid) {
            this.cityid = cityid;
            return this;
        }

        public String getTag() {
            return tag;
        }

        public ResultBean setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public String getAddress() {
            return address;
        }

        public ResultBean setAddress(String address) {
            this.address = address;
            return this;
        }

        /**
         * Latitude and longitude are boxed Double values, so either can be null, and unboxing a
         * null to double would throw a NullPointerException.
         */
        public static class LocationBean {
            private Double lat;
            private Double lng;

            public Double getLat() {
                return lat;
            }

            public LocationBean setLat(Double lat) {
                this.lat = lat;
                return this;
            }

            public Double getLng() {
                return lng;
            }

            public LocationBean setLng(Double lng) {
                this.lng = lng;
                return this;
            }
        }
    }
}
