/*
 * A vertical LinearLayout that builds one DWebView during construction. It sets that view up with
 * a wide viewport, DOM storage and database storage, zoom, geolocation and an app user-agent
 * suffix, then adds it so it fills the layout. The navigation and load methods pass calls to the
 * inner view, first checking that it exists, and loadUrl prints and swallows any exception.
 * getWebView exposes the inner view for any further setup.
 */
package com.jaltevia.tool.ui.web;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.widget.LinearLayout;

import com.jaltevia.tool.JkxApp;
import com.jaltevia.tool.constant.DynamicValues;

import java.util.Map;

import wendu.dsbridge.DWebView;

public class LoadWebView extends LinearLayout {
    private DWebView mWebView;

    /**
     * The one- and two-argument constructors both chain to the three-argument one, so init runs
     * exactly once whichever is used.
     */
    public LoadWebView(Context context) {
        this(context, null, 0);
    }

    public LoadWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        initWebView(context);
    }

    private void initWebView(Context context) {
        mWebView = new DWebView(context);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setUseWideViewPort(true); // 将图片调整到适合webview的大小
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setDomStorageEnabled(true);

        webSettings.setBuiltInZoomControls(true);

        webSettings.setAllowFileAccess(true); // webview中对文件系统的访问


        // The database lives in the app's cache directory, which the system may clear.
        String cacheDirPath = context.getCacheDir()
                .getAbsolutePath();
        webSettings.setDatabasePath(cacheDirPath);
        webSettings.setDatabaseEnabled(true);

        webSettings.setCacheMode(android.webkit.WebSettings.LOAD_DEFAULT);


        webSettings.setSupportZoom(true);
        // Geolocation data goes in the private "database" directory of the application instance,
        // not of the passed context.
        String dir = JkxApp.getInstance().getDir(
                "database", Context.MODE_PRIVATE).getPath();
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(dir);

        // The suffix from DynamicValues is added to the system default user agent rather than
        // replacing it.
        webSettings.setUserAgentString(webSettings.getUserAgentString() +
                DynamicValues.Companion.getWEB_HEAD_UA_APP());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setAllowFileAccessFromFileURLs(false);
        }
        // A height of 0 with a weight of 1 makes the web view take all the vertical space the
        // layout has left.
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, 0, 1.0f);
        addView(mWebView, layoutParams);
    }

    public void goForward() {
        // The call does nothing when there is no forward history or the view was never created.
        if (canGoForward()) {
            mWebView.goForward();
        }
    }

    public boolean canGoForward() {
        return mWebView != null && mWebView.canGoForward();
    }

    public boolean canGoBack() {
        return mWebView != null && mWebView.canGoBack();
    }

    public void goBack() {
        if (canGoBack()) {
            mWebView.goBack();
        }
    }

    public void loadUrl(String url) {
        if (mWebView != null) {
            // A failed load is only printed, so the caller gets no signal that it failed.
            try {
                mWebView.loadUrl(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void loadUrl(String url, Map<String, String> extraHeaders) {
        if (mWebView != null) {
            try {
                // Like the single-argument version, this load quietly does nothing if the view is
                // missing and only prints any exception.
                mWebView.loadUrl(url, extraHeaders);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public DWebView getWebView() {
        return mWebView;
    }

}
