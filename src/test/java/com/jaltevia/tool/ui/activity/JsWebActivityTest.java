/*
 * Robolectric tests for JsWebActivity started with a url extra. They check which fragment and web
 * view it creates, how it rewrites and loads the URL, the user agent it sets, when it shows its
 * error layout, and how its back button behaves. open builds the activity through setup, and
 * webView takes the WebView out of the LoadWebView placed in the flDweb frame.
 */
package com.jaltevia.tool.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import com.jaltevia.tool.R;
import com.jaltevia.tool.constant.DynamicValues;
import com.jaltevia.tool.ui.fragment.JsDWebFragment;
import com.jaltevia.tool.ui.web.LoadWebView;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsWebActivityTest {

    private JsWebActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JsWebActivity.class).putExtra("url", url);
        return Robolectric.buildActivity(JsWebActivity.class, intent).setup().get();
    }

    private WebView webView(JsWebActivity activity) {
        FrameLayout frame = activity.findViewById(R.id.flDweb);
        // Relies on the LoadWebView being child 0 of the frame; with any other first child this
        // cast fails.
        return ((LoadWebView) frame.getChildAt(0)).getWebView();
    }

    /**
     * An absolute URL is loaded unchanged. The user agent must end with a space plus the trimmed
     * app UA constant and also contain the fixed app tag asserted below.
     */
    @Test
    public void loadsThePageInTheFragmentWithTheAppsUserAgent() {
        JsWebActivity activity = open("https://m.fixhub.example/");
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_agent_web_root) instanceof JsDWebFragment);
        WebView webView = webView(activity);
        assertEquals("https://m.fixhub.example/", shadowOf(webView).getLastLoadedUrl());
        String ua = webView.getSettings().getUserAgentString();
        assertTrue(ua, ua.endsWith(" " + DynamicValues.Companion.getWEB_HEAD_UA_APP().trim()));
        assertTrue(ua, ua.contains(" jkx.pcool.android/jkx.pcool.android_"));
    }

    /**
     * A bare path gets the app's own host put in front. A URL already on that host gets an
     * orderSource query parameter appended.
     */
    @Test
    public void pathsGoToTheOwnHostWhichGetsTheOrderSource() {
        assertEquals("https://m.repairshop.example/order/list?id=7",
                shadowOf(webView(open("/order/list?id=7"))).getLastLoadedUrl());
        assertEquals("https://m.repairshop.example/shop?orderSource=860",
                shadowOf(webView(open("https://m.repairshop.example/shop"))).getLastLoadedUrl());
    }

    /**
     * A minimal request for calling the WebViewClient directly; only the URL and the main-frame
     * flag vary between calls, and the rest is fixed.
     */
    private static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    /**
     * The error layout is checked after onPageFinished. An error on a sub-resource request, such
     * as an image, leaves it GONE. The same error on the main-frame request makes it VISIBLE.
     */
    @Test
    public void onlyAFailedPageNotAFailedImageShowsTheErrorLayout() {
        JsWebActivity activity = open("https://m.fixhub.example/");
        WebView webView = webView(activity);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        WebResourceError error = new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        };
        View errorLayout = activity.findViewById(R.id.ll_status_layout_root);
        client.onReceivedError(webView, request("https://img.fixhub.example/logo.png", false), error);
        client.onPageFinished(webView, "https://m.fixhub.example/");
        assertEquals(View.GONE, errorLayout.getVisibility());

        client.onReceivedError(webView, request("https://m.fixhub.example/", true), error);
        client.onPageFinished(webView, "https://m.fixhub.example/");
        assertEquals(View.VISIBLE, errorLayout.getVisibility());
    }

    /**
     * When the page has history, the back icon calls goBack once and the activity stays open;
     * without history, the same click finishes the activity.
     */
    @Test
    public void backGoesBackInThePageAndFinishesAtItsStart() {
        JsWebActivity activity = open("https://m.fixhub.example/");
        WebView webView = webView(activity);
        shadowOf(webView).setCanGoBack(true);
        activity.findViewById(R.id.iv_back).performClick();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        shadowOf(webView).setCanGoBack(false);
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
