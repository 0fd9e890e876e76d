/*
 * Measures network conditions for a speed test: it reports the connection type, the first
 * non-loopback IPv4 address and a geocoded place name, and builds RxJava pipelines that pick the
 * nearest test server, ping a host, and time downloads and uploads. Each pipeline emits its input
 * on an io thread, does the blocking work in a map on a new thread, and delivers the result on the
 * Android main thread. Progress goes out through EventBus as SpeedEvent, with code 0 for ping, 1
 * for download and 2 for upload, and a true flag on the last value. Every reading or waiting loop
 * keeps going only while the shared preference "speed_finish" is true, so clearing it stops a test
 * early. The download counters and timestamps, and the upload byte counter, are static fields
 * shared by every call.
 */
package com.jaltevia.tool.utilstool;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.jaltevia.tool.ui.event.SpeedEvent;
import com.jaltevia.tool.ui.mvp.model.SpeedBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.greenrobot.eventbus.EventBus;

public class SpeedUtils {
    /**
     * Upload total in kilobytes. speedUp resets it to zero before a run and reads it afterwards to
     * compute the rate, so anything that adds to this public static field during the run counts
     * toward the result.
     */
    public static int uploadedKByte = 0;
    /** 测速配置与服务器列表的地址（设置项 jkx.SPEEDTEST） */
    private static final String SPEEDTEST = System.getProperty("jkx.SPEEDTEST", "https://www.speedtest.net");
    private static boolean finished = false;
    /**
     * Seconds since the download run started. It is recomputed after every buffer read and
     * compared with timeout to end the run.
     */
    private static double downloadElapsedTime;

    //测试的宽带最大时间（单位/秒）
    private static int timeout = 8;
    /**
     * Bytes read across both download files in the current run. speedDown resets it at the start,
     * so the final rate covers every file read.
     */
    private static int downloadedByte;

    /**
     * Running average in Mb/s, posted while data arrives. It is cumulative bytes over cumulative
     * time, not the rate of the last buffer.
     */
    private static double instantDownloadRate;
    /**
     * Unrounded overall download rate. The rounded copy goes out in the final event, and this
     * value is returned as text.
     */
    private static double finalDownloadRate;

    /**
     * Millisecond timestamps that bracket a download run. speedUp uses local variables with the
     * same names and leaves these alone.
     */
    private static long startTime;
    private static long endTime;

    /**
     * 获取移动终端的网络类型
     *
     * @return
     */
    public static String getNetworkType() {
        // Starts as the unknown label, so NETWORK_UNKNOWN and any type without a case here return
        // it.
        String netType = "未知网络";
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();


        switch (networkType) {
            case NETWORK_ETHERNET:
                netType = "以太网";
                break;
            case NETWORK_WIFI:
                netType = "WI-FI";
                break;
            case NETWORK_4G:
                netType = "4G";
                break;
            case NETWORK_3G:
                netType = "3G";
                break;
            case NETWORK_2G:
                netType = "2G";
                break;
            case NETWORK_NO:
                netType = "无网络";
                break;
            case NETWORK_UNKNOWN:
                break;
        }
        return netType;
    }

    /**
     * 获取移动设备本地IP
     *
     * @return
     */
    public static String getInIpAddress() {
        // Walks each interface and each of its addresses in enumeration order, and returns the
        // first IPv4 address that is not loopback. IPv6 addresses are passed over.
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface
                    .getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaces
                        .nextElement();
                Enumeration<InetAddress> inetAddresses = networkInterface
                        .getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    InetAddress inetAddress = inetAddresses
                            .nextElement();
                    if (inetAddress instanceof Inet4Address
                            && !inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // Reached when no non-loopback IPv4 address exists or listing the interfaces failed, so
        // callers get an empty string rather than null.
        return "";
    }

    /**
     * 根据经纬度获取地理位置
     *
     * @param mContext
     * @param lon
     * @param lat
     * @return
     */
    public static String getSpeedAddress(Context mContext, double lon, double lat) {

        StringBuilder sb = new StringBuilder();
        /* 位置服务*/

        Geocoder gc = new Geocoder(mContext);
        /* Geocoder类的功能：地理位置编码*/
        boolean gel = Geocoder.isPresent();
        /**
         * 查看Android固件中是否有地理位置编码服务
         * 有返回true 没有 返回false
         */
        try {
            // Geocoder takes latitude first, so this call reverses the lon-first order of this
            // method's parameters. Only one result is requested.
            List<Address> locationAddress = gc.getFromLocation(lat, lon, 1);
            if (locationAddress.size() > 0) {
                Address address = locationAddress.get(0);
                //取前两行地址
                for (int index = 0; index <= address.getMaxAddressLineIndex(); index++) {
                    if (index == 0) {
                        sb.append(address.getAddressLine(index)).append("-");
                    }
                    if (index == 1) {
                        sb.append(address.getAddressLine(index));
                    }
                }
                //国家名称_地点名称_地区名称_
                sb.append(address.getCountryName()).append("_").append(address.getFeatureName()).append("_").append(address.getLocality()).append("_");
                LogUtils.e("thistt", "地址信息--->" + sb);

            }
        } catch (Exception e) {
            // Any failure, including a null result list, is only logged. Whatever was appended
            // before it is returned, usually an empty string.
            LogUtils.e("获取经纬度地址异常");
            e.printStackTrace();
        }
        //地址行0-地址行1 国家名称_地点名称_地区名称_
        return sb.toString();
    }

    /**
     * 获取距离最近的测速服务器
     *
     * @return
     */
    public static Observable speedHost() {

        // The emitted URL only triggers the map below, which builds its own URLs and ignores this
        // value.
        Observable observable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                String spUrl = SPEEDTEST + "/speedtest-config.php";
                e.onNext(spUrl);
            }
        });
        observable = observable.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread());
        observable = observable.map(new Function<String, SpeedBean>() {
            @Override
            public SpeedBean apply(String server) throws Exception {

                // One-element arrays so the parsing code can update the coordinates. They stay 0,0
                // when the config cannot be read, has no isp line, or the test was stopped;
                // distances are then measured from latitude 0, longitude 0.
                final double[] selfLat = {00};
                final double[] selfLon = {00};

                List<SpeedBean> spList = new ArrayList<>();
                SpeedBean sb = new SpeedBean();
                try {
                    String spUrl = SPEEDTEST + "/speedtest-config.php";
                    URL url = new URL(spUrl);
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    int responseCode = urlConnection.getResponseCode();
                    // 如果请求成功
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        // 得到服务器响应内容
                        BufferedReader rd = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                        // 读取每行数据
                        String line = null;
                        // 循环读取每行数据，直到数据为空
                        while ((line = rd.readLine()) != null) {
                            // A cleared stop preference ends reading at once and forces the
                            // position back to 0,0.
                            if (!SPUtils.getInstance().getBoolean("speed_finish", false)) {
                                selfLat[0] = 00;
                                selfLon[0] = 00;
                                break;
                            }
                            // 每读取一行数据，都和要查找的字符串进行匹配
                            // 如果包含了要找的字符串，就解析本机经纬度并退出循环
                            if (line.contains("isp=")) {
                                // For a line holding lat="12.5" lon="3.75", the text after lat="
                                // up to the first space is 12.5" and dropping quotes gives 12.5. A
                                // malformed line throws, and the catch resets both values to 0.
                                selfLat[0] = Double.parseDouble(line.split("lat=\"")[1].split(" ")[0].replace("\"", ""));
                                selfLon[0] = Double.parseDouble(line.split("lon=\"")[1].split(" ")[0].replace("\"", ""));

                                // 跳出循环
                                break;
                            }
                        }
                        rd.close();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    selfLat[0] = 00;
                    selfLon[0] = 00;
                }
                try {
                    String spUrl = SPEEDTEST + "/speedtest-servers-static.php";
                    URL url = new URL(spUrl);
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    int responseCode = urlConnection.getResponseCode();
                    // 如果请求成功
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        // 得到服务器响应内容
                        BufferedReader rd = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                        // 读取每行数据
                        String line = null;
                        // 循环读取每行数据，直到数据为空
                        while ((line = rd.readLine()) != null) {
                            // Stopping here keeps whatever servers were already parsed and still
                            // runs the distance search on them.
                            if (!SPUtils.getInstance().getBoolean("speed_finish", false)) {
                                break;
                            }
                            // 每读取一行数据，都和要查找的字符串进行匹配
                            // 如果包含了要找的字符串，就解析服务器信息并加入列表
                            if (line.contains("<server url")) {
                                // Each attribute is the text between its opening quote and the
                                // next quote. A server line missing any of them throws, which
                                // skips the distance search and returns the empty bean.
                                String h1 = line.split("server url=\"")[1].split("\"")[0];
                                String h2 = line.split("lat=\"")[1].split("\"")[0];
                                String h3 = line.split("lon=\"")[1].split("\"")[0];
                                String h4 = line.split("name=\"")[1].split("\"")[0];
                                String h5 = line.split("country=\"")[1].split("\"")[0];
                                String h6 = line.split("cc=\"")[1].split("\"")[0];
                                String h7 = line.split("sponsor=\"")[1].split("\"")[0];
                                String h8 = line.split("host=\"")[1].split("\"")[0];

                                // Order matters: the distance loop reads index 0 as latitude and
                                // index 1 as longitude.
                                List<String> ls = Arrays.asList(h2, h3, h4, h5, h6, h7, h8);

                                SpeedBean bean = new SpeedBean();
                                bean.selfLat = selfLat[0];
                                bean.selfLon = selfLon[0];
                                bean.uploadAddress = h1;
                                bean.name = h4;
                                bean.country = h5;
                                bean.cc = h6;
                                bean.sponsor = h7;
                                bean.lon = h3;
                                bean.lat = h2;
                                bean.host = h8;
                                bean.ls = ls;
                                spList.add(bean);
                            }
                        }
                        rd.close();
                    }

                    // Servers farther than this starting minimum are never chosen. Because the
                    // comparison is strict, the first of several equally close servers wins, and
                    // index 0 is kept when none is closer.
                    int index = 0;//距离最近的服务器下标
                    double minDis = 19349458;
                    for (int i = 0; i < spList.size(); i++) {
                        //类型为public class Location extends Object implements Parcelable   这里可以看出 Location是一个用来确定位置的类(用来表示空间位置点)
                        Location locationA = new Location("Source");
                        locationA.setLatitude(selfLat[0]);
                        locationA.setLongitude(selfLon[0]);
                        List<String> lsss = spList.get(i).ls;
                        Location locationB = new Location("Dest");
                        locationB.setLatitude(Double.parseDouble(lsss.get(0)));
                        locationB.setLongitude(Double.parseDouble(lsss.get(1)));
                        //这里就根据我们提供的两个经纬度来计算距离，计算的单位是米m
                        double finalDistanceDouble = locationA.distanceTo(locationB);
                        if (minDis > finalDistanceDouble) {
                            minDis = finalDistanceDouble;
                            index = i;
                        }
                    }
                    // With an empty list, get(0) throws and the catch leaves sb as the blank bean.
                    // Subscribers can therefore receive a SpeedBean with no fields filled.
                    sb = spList.get(index);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return sb;
            }
        });
        // Subscribers get the single result on the main thread. The emitter never calls
        // onComplete, here or in the other pipelines, so each stream stays open after its value.
        observable = observable.observeOn(AndroidSchedulers.mainThread());

        return observable;
    }

    /**
     * 查看网络是否通畅
     *
     * @return
     */
    public static Observable speedPing(String host, int speedNum) {

        Observable observable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                e.onNext(host);
            }
        });

        observable = observable.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread());
        observable = observable.map(new Function<String, Double>() {
            @Override
            public Double apply(String server) throws Exception {

                double delay = 0.0;
                try {
                    // Output and errors share one stream, so failure messages are scanned by the
                    // same loop as replies.
                    ProcessBuilder process = new ProcessBuilder("ping", "-c " + speedNum, server);
                    process.redirectErrorStream(true);
                    Process p = process.start();

                    BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        if (!SPUtils.getInstance().getBoolean("speed_finish", false)) {
                            break;
                        }
                        //ping返回的每条回复中含有icmp_seq关键字，依此可以区分信息
                        if (line.contains("icmp_seq") && line.contains("time=")) {
                            // A reply ends with "time=X ms", so the second-to-last token is
                            // time=X. A line ending "time=23.4 ms" yields 23.4, which is posted at
                            // once and kept as the latest delay.
                            String[] temp = line.split(" ");
                            String time = temp[temp.length - 2].replace("time=", "");
                            delay = Double.parseDouble(time);
                            EventBus.getDefault().post(new SpeedEvent(0, delay + "",false));
                        }
                        //统计行，取平均延迟
                        if (line.startsWith("rtt ")) {
                            // A summary such as "rtt min/avg/max/mdev = 10.1/12.3/15.0/1.2 ms"
                            // splits on slashes into seven pieces, and index 4 is 12.3, the
                            // average. That value is posted, but the method still returns the last
                            // reply's delay.
                            String[] temp = line.split("/");
                            double avgDelay = Double.parseDouble(temp[4]);
                            EventBus.getDefault().post(new SpeedEvent(0, avgDelay + "",false));
                            break;
                        }
                        // These markers set the result to 0.0, so a host that does not answer
                        // reports no delay.
                        if (line.contains("Unreachable") || line.contains("Unknown") || line.contains("%100 packet loss")) {
                            delay = 0.0;
                        }
                    }

                    // waitFor blocks until ping exits, even when the loop stopped early on the
                    // stop preference.
                    p.waitFor();
                    reader.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return delay;
            }
        });
        observable = observable.observeOn(AndroidSchedulers.mainThread());

        return observable;


    }

    /**
     * 下载速度
     *
     * @param baseUrl
     * @return
     */
    public static Observable<String> speedDown(String baseUrl) {

        Observable<String> observable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                e.onNext(baseUrl);
            }
        });


        observable = observable.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread());
        observable = observable.map(new Function<String, String>() {
            @Override
            public String apply(String server) throws Exception {
                // The file names are appended directly, so server must end with a path separator.
                // The larger file is fetched first.
                String[] fileUrls = {server + "random4000x4000.jpg", server + "random3000x3000.jpg"};
                downloadedByte = 0;
                List<String> urlList = new ArrayList<>();
                for (String s : fileUrls) {
                    urlList.add(s);
                }
                // One start time covers both files, so every rate is cumulative over the whole
                // run, connection time included.
                startTime = System.currentTimeMillis();
                stop:
                for (String link : urlList) {
                    HttpsURLConnection urlconnection;
                    int httpResponse;
                    try {
                        // The cast needs an https URL. Any error while opening or connecting ends
                        // the whole run instead of trying the next file.
                        urlconnection = (HttpsURLConnection)
                                new URL(link).openConnection();
                        urlconnection.setSSLSocketFactory((SSLSocketFactory)
                                SSLSocketFactory.getDefault());
                        urlconnection.connect();
                        httpResponse = urlconnection.getResponseCode();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        break;
                    }
                    try {
                        if (httpResponse == HttpURLConnection.HTTP_OK) {
                            byte[] buffer = new byte[10 * 1024];
                            InputStream in = urlconnection.getInputStream();

                            while (true) {
                                int len = in.read(buffer);
                                // A cleared stop preference ends this file only. The next file
                                // still connects and then breaks on its first read before counting
                                // any bytes.
                                if (len == -1 || !SPUtils.getInstance().getBoolean("speed_finish", false)) {
                                    break;
                                }
                                downloadedByte += len;
                                endTime = System.currentTimeMillis();
                                downloadElapsedTime = ((double) (endTime - startTime) / 1000);


                                if (downloadedByte >= 0) {
                                    //换算成Mb
                                    instantDownloadRate = round((downloadedByte * 8.0 / 1000 / 1000) / downloadElapsedTime, 2);
                                } else {
                                    instantDownloadRate = 0.0;
                                }
                                EventBus.getDefault().post(new SpeedEvent(1, instantDownloadRate + "", false));

                                // Once timeout seconds have passed, the labeled break also skips
                                // any remaining file.
                                if (downloadElapsedTime >= timeout) {
                                    in.close();
                                    urlconnection.disconnect();
                                    break stop;
                                }
                            }
                            in.close();
                            urlconnection.disconnect();
                        } else {
                            // A non-200 response skips to the next file without counting anything.
                            System.out.println("Link not found...");
                            continue;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                endTime = System.currentTimeMillis();
                downloadElapsedTime = ((double) (endTime - startTime) / 1000);

                //换算成Mb
                finalDownloadRate = downloadedByte * 8.0 / 1E06 / downloadElapsedTime;
                // The rounded rate goes out with the done flag true, while the returned string
                // stays unrounded.
                EventBus.getDefault().post(new SpeedEvent(1, round(finalDownloadRate, 2) + "", true));
                finished = true;

                return finalDownloadRate + "";
            }
        });
        observable = observable.observeOn(AndroidSchedulers.mainThread());

        return observable;

    }

    //四舍五入保留指定位数的小数

    private static double round(double d, int decimal) {
        // A negative scale is rejected before any conversion.
        if (decimal < 0) {
            throw new IllegalArgumentException();
        }
        BigDecimal bigDecimal;
        try {
            // new BigDecimal(double) keeps the exact binary value, so 2.675, stored slightly below
            // itself, rounds to 2.67. NaN and infinities make the constructor throw and come back
            // as 0.
            bigDecimal = new BigDecimal(d);
        } catch (Exception e) {
            return 0;
        }
        // Half-up rounding on the exact value: 3.14159 with decimal 2 becomes 3.14.
        bigDecimal = bigDecimal.setScale(decimal, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.doubleValue();
    }

    /**
     * 上传速度
     *
     * @param link
     * @return
     */
    public static Observable<String> speedUp(String link) {
        LogUtils.e("speedUp", link);

        Observable<String> observable = Observable.create(
                e -> e.onNext(link));


        observable = observable.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread());
        observable = observable.map(new Function<String, String>() {
            @Override
            public String apply(String server) throws Exception {
                double finalUploadRate = 0;
                try {
                    URL url = new URL(server);
                    // The counter is reset before the tasks start, so earlier runs do not inflate
                    // this one.
                    uploadedKByte = 0;

                    // A local start time, independent of the static one used for downloads.
                    long startTime = System.currentTimeMillis();
                    //创建一个线程池
                    ExecutorService fixedThreadPool = Executors.newFixedThreadPool(4);
                    //执行上传
                    for (int i = 0; i < 4; i++) {
                        // Four uploads run in parallel against the same URL. Each task receives
                        // the counter's value at the moment it is created, not the field itself,
                        // plus the shared start time.
                        fixedThreadPool.execute(new HandlerUpload(url, uploadedKByte, startTime, 0.0));
                    }
                    //等待上传结束
                    fixedThreadPool.shutdown();
                    // Polls every 100 ms until all tasks end or the stop preference is cleared.
                    // shutdown only refuses new tasks, so leaving early does not stop uploads that
                    // are still running.
                    while (!fixedThreadPool.isTerminated() && SPUtils.getInstance().getBoolean("speed_finish", false)) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            // Restores the interrupt flag so code further up the thread can still
                            // see the interruption.
                            Thread.currentThread().interrupt();
                            break;
                        }
                    }
                    long endTime = System.currentTimeMillis();
                    double uploadElapsedTime = ((double) (endTime - startTime) / 1000);

                    //换算为单位Mb
                    finalUploadRate = ((double) uploadedKByte / 1000) * 8 / uploadElapsedTime;



                    // An unrounded value with the done flag false goes out first, followed by the
                    // rounded final one.
                    EventBus.getDefault().post(new SpeedEvent(2, finalUploadRate + "", false));


                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Posted even after an exception, in which case the final rate is 0.
                EventBus.getDefault().post(new SpeedEvent(2, getFinalUploadRate(finalUploadRate) + "", true));

                return finalUploadRate + "";
            }
        });
        observable = observable.observeOn(AndroidSchedulers.mainThread());

        return observable;

    }

    /**
     * Rounds an upload rate to two decimals the same way download rates are rounded, so 12.3456
     * becomes 12.35.
     */
    public static double getFinalUploadRate(double finalUploadRate) {
        return round(finalUploadRate, 2);
    }

}
