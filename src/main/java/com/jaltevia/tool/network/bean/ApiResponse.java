/*
 * Shared response fields. isSuccess calls equals on the constant, so a missing (null) code counts
 * as a failure instead of throwing.
 */
package com.jaltevia.tool.network.bean;

import com.jaltevia.tool.constant.UserPreference;

/**
 * 开放平台接口的公共返回字段
 */
public class ApiResponse {

    /** 返回码，"200" 为成功 */
    public String code;
    public String msg;

    public boolean isSuccess() {
        return UserPreference.SERVER_CODE_SUCCESS.equals(code);
    }
}
