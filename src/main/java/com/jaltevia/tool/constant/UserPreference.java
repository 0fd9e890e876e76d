/*
 * Constants for the success code, preference keys and server addresses. The address fields are
 * static finals computed once, when the class is first loaded. An override must therefore be set
 * as a system property before anything touches this class, and later changes to the property are
 * not seen.
 */
package com.jaltevia.tool.constant;

/**
 * 常量与服务器地址。地址是设置项：系统属性 "jkx.&lt;名称&gt;" 覆盖默认地址。
 */
public class UserPreference {

    private static String setting(String name, String def) {
        // Example: if System.setProperty("jkx.URL_IP", x) runs before the class loads, URL_IP is
        // x; without it, URL_IP is the built-in default.
        return System.getProperty("jkx." + name, def);
    }

    /** 接口成功码 */
    public static final String SERVER_CODE_SUCCESS = "200";

    /** 微信开放平台 appid（占位，需替换为注册的 appid） */
    public static final String WEIXIN_APPID = "YOUR_WEIXIN_APPID";
    /** 分享出去的下载页 */
    public static final String APP_DOWNLOAD = setting("APP_DOWNLOAD", "https://www.jaltevia.example/download");

    /** 预定更多功能 / 售后 */
    public static final String WEB_WQ = setting("WEB_WQ", "https://www.jaltevia.example/more");
    /** 服务声明 */
    public static final String WEB_URL_JG_LOGIN_TEXT = setting("WEB_URL_JG_LOGIN_TEXT", "https://www.jaltevia.example/statement");
    /** 在线客服 */
    public static final String HOME_FOUR_LIST_URL_THREE = setting("HOME_FOUR_LIST_URL_THREE", "https://www.jaltevia.example/service");

    /** 公网IP查询 */
    public static final String URL_IP = setting("URL_IP", "https://ip.jaltevia.example/ip");
    /** 视频解析：抖音、快手（GET） */
    public static final String URL_VIDEO = setting("URL_VIDEO", "https://parse.jaltevia.example/video?url=");
    /** 视频解析：西瓜、全民、火山（POST） */
    public static final String URL_VIDEO2 = setting("URL_VIDEO2", "https://parse.jaltevia.example/video2?url=");
    /** 视频解析：B站、腾讯、微视、秒拍（POST） */
    public static final String URL_VIDEO3 = setting("URL_VIDEO3", "https://parse.jaltevia.example/video3?url=");

    /** SP：手机检测的机型名称与设备id */
    public static final String PHONE_DETECTION_DEVICENAME = "phone_detection_devicename";
    /**
     * This is a plain preference key and cannot be overridden; PhoneDetectionActivity writes its
     * value.
     */
    public static final String PHONE_DETECTION_DEVICEID = "phone_detection_deviceid";
    /** 开放平台（维修方案）接口地址 */
    public static final String URL_OPEN_PLAT = setting("URL_OPEN_PLAT", "https://openplat.jaltevia.example/");
}
