/*
 * Bridge object whose annotated methods a DSBridge web page can call. Each method casts its
 * argument to a JSONObject, reads any fields it needs, and forwards the result to one static
 * ISetWebTitle listener set through setOnTitleListener. The share-data methods also keep the
 * page's CompletionHandler in static fields, so native code can answer the page later. The
 * listener must be registered before the page makes any call, and all of this state is static, so
 * every JsApi instance shares it.
 */
package com.jaltevia.tool.ui.web;

import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

public class JsApi {
    /**
     * Each slot holds the last handler stored for its kind of request, and a later call replaces
     * it.
     */
    public static CompletionHandler mCompletionHandlerCoupon = null;
    public static CompletionHandler mCompletionHandlerLocation = null;
    public static CompletionHandler mCompletionHandlerLau = null;
    public static CompletionHandler mCompletionHandlerWXC = null;
    public static CompletionHandler mCompletionHandlerWX = null;
    public static CompletionHandler mCompletionHandlerQQ = null;
    public static CompletionHandler mCompletionHandlerWB = null;
    public static CompletionHandler mCompletionHandlerShare = null;
    public static CompletionHandler mCompletionHandlerWebShareInfo = null;
    /**
     * There is one listener for the whole process, and setOnTitleListener replaces it.
     */
    private static ISetWebTitle sISetWebTitle = null;

    public JsApi() {
    }

    @JavascriptInterface
    public void webTitle(Object msg) {
        // This cast assumes the bridge delivers a JSONObject; any other argument type throws
        // ClassCastException.
        JSONObject jObj = (JSONObject) msg;
        String title = null;
        // If "title" is missing, getString throws, the exception is only printed, and a null title
        // goes to the listener.
        try {
            title = jObj.getString("title");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sISetWebTitle.onGetTitle(title);
    }

    @JavascriptInterface
    public void backButton(Object msg) {
        JSONObject jObj = (JSONObject) msg;
        // The default of true means a message without a usable "isShow" shows the button: {} gives
        // true and {"isShow":false} gives false.
        Boolean isShow = true;
        try {
            isShow = jObj.getBoolean("isShow");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sISetWebTitle.onBackButton(isShow);
    }

    @JavascriptInterface
    public void closeButton(Object msg) {
        JSONObject jObj = (JSONObject) msg;
        // This works like backButton: a missing or unreadable "isShow" falls back to showing the
        // button.
        Boolean isShow = true;
        try {
            isShow = jObj.getBoolean("isShow");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sISetWebTitle.onCloseButton(isShow);
    }

    @JavascriptInterface
    public void optionMenu(Object msg) {
        JSONObject jObj = (JSONObject) msg;
        // Here too a missing "isShow" falls back to true, so the option menu is shown.
        Boolean isShow = true;
        try {
            isShow = jObj.getBoolean("isShow");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sISetWebTitle.onOptionMenu(isShow);
    }

    @JavascriptInterface
    public void updateShareTimelineData(Object msg, CompletionHandler handler) {
        JSONObject jObj = (JSONObject) msg;
        // The listener runs before the handler is stored, so code inside it that reads
        // mCompletionHandlerWXC at once still sees the previous handler.
        sISetWebTitle.onUpdateShareTimelineData(jObj);
        JsApi.mCompletionHandlerWXC = handler;
    }

    @JavascriptInterface
    public void updateMenuShareAppMessageData(Object msg, CompletionHandler handler) {
        JSONObject jObj = (JSONObject) msg;
        // The handler is stored in mCompletionHandlerWX only after the listener returns, so the
        // listener cannot see it during this call.
        sISetWebTitle.onUpdateMenuShareAppMessageData(jObj);
        JsApi.mCompletionHandlerWX = handler;
    }

    @JavascriptInterface
    public void updateMenuShareQQData(Object msg, CompletionHandler handler) {
        JSONObject jObj = (JSONObject) msg;
        sISetWebTitle.onUpdateMenuShareQQData(jObj);
        JsApi.mCompletionHandlerQQ = handler;
    }

    @JavascriptInterface
    public void updateMenuShareWeiboData(Object msg, CompletionHandler handler) {
        JSONObject jObj = (JSONObject) msg;
        sISetWebTitle.onUpdateMenuShareWeiboData(jObj);
        JsApi.mCompletionHandlerWB = handler;
    }


    /**
     * The hosting screen implements these callbacks, and the bridge methods in this class call the
     * title, button, menu and share-data ones.
     */
    public interface ISetWebTitle {
        void onGetTitle(String title);

        void onBackButton(Boolean isShow);

        void onCloseButton(Boolean isShow);

        void onOptionMenu(Boolean isShow);

        void onUpdateMenuShareWeiboData(JSONObject msg);

        void onUpdateMenuShareQQData(JSONObject msg);

        void onUpdateMenuShareAppMessageData(JSONObject msg);

        void onUpdateShareTimelineData(JSONObject msg);

        void onUpdateShareData(JSONObject msg);

        void onWebShareInfo(JSONObject msg, CompletionHandler handler);

        void onCouponUser();

        void onLaunchNativeLogin();

        void onGetLocation(Boolean onoff, String scene);

        void onLaunchNativeLogin(boolean isNeedReturn);
    }

    public static void setOnTitleListener(ISetWebTitle iSetWebTitle) {
        sISetWebTitle = iSetWebTitle;
    }

    @JavascriptInterface
    public void updateShareData(Object msg, CompletionHandler handler) {
        JSONObject jObj = (JSONObject) msg;
        sISetWebTitle.onUpdateShareData(jObj);
        JsApi.mCompletionHandlerShare = handler;
    }

    /**
     * This method goes through the same onUpdateShareData callback and the same
     * mCompletionHandlerShare slot as updateShareData, so a shareWeb call and an updateShareData
     * call overwrite each other's handler.
     */
    @JavascriptInterface
    public void shareWeb(Object msg, CompletionHandler handler) {
        JSONObject jObj = (JSONObject) msg;
        sISetWebTitle.onUpdateShareData(jObj);
        JsApi.mCompletionHandlerShare = handler;
    }
}
