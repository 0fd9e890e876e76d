package com.jaltevia.tool.utilstool.water.kuaishou;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 快手：分享链接 → 无水印视频直链（在主线程发出）
 */
public class KuaiShouUtil {

    private static final String UA = "Mozilla/5.0 (iPhone; CPU iPhone OS 13_2_3 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/13.0.3 Mobile/15E148 Safari/604.1";
    private static final Pattern NO_MARK = Pattern.compile("\"srcNoMark\":\"([^\"]+)\"");

    public static Observable<String> douKsMk(String shareUrl) {
        return Observable.fromCallable(() -> {
            // 页面数据里的 srcNoMark 是无水印地址，没有时取 <video src>
            Document doc = Jsoup.connect(shareUrl).userAgent(UA).get();
            Matcher m = NO_MARK.matcher(doc.html());
            return m.find() ? m.group(1).replace("\\u002F", "/") : doc.getElementsByTag("video").attr("abs:src");
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
