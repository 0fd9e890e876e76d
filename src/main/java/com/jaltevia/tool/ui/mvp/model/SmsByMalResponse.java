/*
 * Models a JSON reply that extends ApiResponse: data holds an order URL and a list of SmsBean
 * entries, next to meta and version. meta and each entry's promotionInfo go through
 * EmptyArrayAsNull, so an array in either place becomes null instead of making Gson fail on an
 * object field.
 */
package com.jaltevia.tool.ui.mvp.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.annotations.JsonAdapter;
import com.jaltevia.tool.network.bean.ApiResponse;

import java.lang.reflect.Type;
import java.util.List;

/**
 * malfunctionId 对应的oco_id解决方案
 */
public class SmsByMalResponse extends ApiResponse {


    /**
     * version : v1
     * meta : []
     */

    public DataBean data;
    /**
     * With the adapter, "meta": [] gives null and "meta": {} gives an empty MetaBean.
     */
    @JsonAdapter(EmptyArrayAsNull.class)
    public MetaBean meta;
    public String version;


    /**
     * No fields, so any object sent as meta becomes an empty instance.
     */
    public static class MetaBean {
    }

    /**
     * The server sends [] for an empty meta or promotionInfo, as the samples show. It is read as
     * null; an object is read as usual.
     */
    static class EmptyArrayAsNull implements JsonDeserializer<Object> {
        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // Any array, empty or not, returns null; anything else is handed back to the context
            // and deserialized as the declared field type.
            return json.isJsonArray() ? null : context.deserialize(json, typeOfT);
        }
    }

    /**
     * urlToOrder here belongs to the whole data block, while each SmsBean carries its own
     * urlToOrder too.
     */
    public static class DataBean {

        public String urlToOrder;
        public List<SmsBean> sms;

        public static class SmsBean {
            /**
             * id : 955161
             * method : 自行更换全新原装镀原色外屏
             * period : 约30分钟
             * malfunctionId : 196
             * warrantyPeriod : 90
             * officialPrice : 500.00
             * status : 3
             * price : 500.00
             * intro :
             * groupId : 54
             * malfunctionName : 外屏幕裂
             * promotionInfo : []
             */

            public int id;
            public String method;
            public String period;
            public int malfunctionId;
            public int warrantyPeriod;
            public double officialPrice;
            public int status;
            public String urlToOrder;
            public double price;
            public String intro;
            public int groupId;
            public String malfunctionName;
            /**
             * An entry sent with "promotionInfo": [] ends up with null here, so code using it has
             * to check for null.
             */
            @JsonAdapter(EmptyArrayAsNull.class)
            public PromotionInfoBean promotionInfo;


            public static class PromotionInfoBean {
                public int promotionId;
                public int smId;
                public String promotionTag;
                public String privateName;
                public long beginTime;
                public long endTime;
                public double promotionPrice;
                public double price;
                public double discountPrice;
            }
        }
    }
}
