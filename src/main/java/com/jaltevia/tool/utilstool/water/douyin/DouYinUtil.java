/*
 * Turns a share page URL into a video URL. It loads the page with an iPhone Safari user agent,
 * takes the first video element's absolute src, and replaces playwm with play. It then requests
 * that URL once without following redirects and returns the 302 Location if there is one,
 * otherwise the src. The work runs on the io scheduler, and the result is emitted on the Android
 * main thread.
 */
package com.jaltevia.tool.utilstool.water.douyin;

import org.jsoup.Jsoup;

import java.net.HttpURLConnection;
import java.net.URL;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 抖音：分享链接 → 无水印视频直链（在主线程发出）
 */
public class DouYinUtil {

    private static final String UA = "Mozilla/5.0 (iPhone; CPU iPhone OS 13_2_3 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/13.0.3 Mobile/15E148 Safari/604.1";

    public static Observable<String> douYinMk(String shareUrl) {
        return Observable.fromCallable(() -> {
            // 分享页里第一个 <video src>，playwm 换成 play，再取一次 302 的去向
            String src = Jsoup.connect(shareUrl).userAgent(UA).get()
                    .getElementsByTag("video").attr("abs:src").replace("playwm", "play");
            HttpURLConnection conn = (HttpURLConnection) new URL(src).openConnection();
            conn.setRequestProperty("user-agent", UA);
            // Redirects are not followed, so the 302 target can be read from the Location header
            // instead of being downloaded.
            conn.setInstanceFollowRedirects(false);
            String location = conn.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP ? conn.getHeaderField("Location") : null;
            conn.disconnect();
            return location == null ? src : location;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
