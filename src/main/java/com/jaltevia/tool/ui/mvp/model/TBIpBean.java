package com.jaltevia.tool.ui.mvp.model;

public class TBIpBean {

    /**
     * code : 0
     * msg : 0
     * data : {"ip":"203.0.113.1","country":"中国","area":"","region":"广东","city":"深圳","county":"XX","isp":"联通","area_id":"","country_id":"CN","region_id":"440000","city_id":"2973","county_id":null,"isp_id":"1008","queryIp":"203.0.113.1"}
     */

    public int code;
    /**
     * code is an int, while the ids in DataBean stay strings, for example region_id "440000".
     */
    public String msg;
    public DataBean data;

    public static class DataBean {
        /**
         * ip : 203.0.113.1
         * country : 中国
         * area :
         * region : 广东
         * city : 深圳
         * county : XX
         * isp : 联通
         * area_id :
         * country_id : CN
         * region_id : 440000
         * city_id : 2973
         * county_id : null
         * isp_id : 1008
         * queryIp : 203.0.113.1
         */

        public String ip;
        public String country;
        public String area;
        public String region;
        public String city;
        public String county;
        public String isp;
        public String area_id;
        public String country_id;
        public String region_id;
        public String city_id;
        /**
         * This field is typed Object because the sample value is null. Check its runtime type
         * before casting.
         */
        public Object county_id;
        public String isp_id;
        public String queryIp;
    }
}
