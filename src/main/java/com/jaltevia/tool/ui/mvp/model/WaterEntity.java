/*
 * A Serializable reply that implements CommonApiResponse: getCode gives the int code as a string,
 * getSuccessCode returns UserPreference.SERVER_CODE_SUCCESS and getMsg returns msg.
 */
package com.jaltevia.tool.ui.mvp.model;

import com.jaltevia.tool.constant.UserPreference;
import com.jaltevia.tool.network.bean.CommonApiResponse;

import java.io.Serializable;

public class WaterEntity implements CommonApiResponse , Serializable {

    /**
     * msg : success
     * code : 1000
     * title : 网盘.recent
     * state : false
     */

    public int code;
    public String msg;
    public String title;
    public String cover;
    public String url;
    public String messaage;
    public int status;
    public boolean state;

    @Override
    public String getCode() {
        // Concatenating with "" turns the int into text, so 1000 becomes "1000" and an unset code
        // gives "0".
        return ""+code;
    }

    @Override
    public String getSuccessCode() {
        return UserPreference.SERVER_CODE_SUCCESS;
    }

    @Override
    public String getMsg() {
        return msg;
    }

}
