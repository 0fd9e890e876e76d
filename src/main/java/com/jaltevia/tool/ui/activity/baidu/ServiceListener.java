package com.jaltevia.tool.ui.activity.baidu;

/**
 * 文字识别结果回调
 */
public interface ServiceListener {

    /** The recognition JSON (OcrEntity shape), or the error's message. */
    void onResult(String result);
}
