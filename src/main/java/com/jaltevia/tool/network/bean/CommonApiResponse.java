/*
 * Contract for responses that report their own code, success code and message.
 */
package com.jaltevia.tool.network.bean;

/**
 * 接口返回的通用约定：返回码、成功码、提示信息
 */
public interface CommonApiResponse {

    String getCode();

    String getSuccessCode();

    String getMsg();
}
