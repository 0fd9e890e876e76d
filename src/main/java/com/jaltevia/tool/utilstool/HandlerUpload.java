/*
 * A thread that measures upload speed. It keeps POSTing a 150 KB buffer over HTTPS while the
 * "speed_finish" preference is true, and adds each finished request to the shared
 * SpeedUtils.uploadedKByte counter. After each request under the limit, it posts the running rate
 * in Mbps as a SpeedEvent of type 2 through EventBus. The loop ends about 8 seconds after run
 * starts, when the flag turns false, or on the first exception. The rate uses the startTime given
 * to the constructor, not the thread's own start, so it covers everything counted since then.
 */
package com.jaltevia.tool.utilstool;

import com.blankj.utilcode.util.SPUtils;
import com.jaltevia.tool.ui.event.SpeedEvent;

import java.io.DataOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.greenrobot.eventbus.EventBus;

public class HandlerUpload extends Thread {
    URL url;
    long startTime;
    double elapsedTime;
    /**
     * startTime is the fixed reference for every rate; elapsedTime is overwritten on each rate
     * calculation.
     */
    public HandlerUpload(URL url, int uploadedKByte, long startTime, double elapsedTime) {
        this.url = url;
        this.startTime = startTime;
        this.elapsedTime = elapsedTime;
    }

    @Override
    public void run() {
        int bufSize = 1024 * 150;
        // A new Java array is zero-filled, so each request sends 150 KB of zero bytes.
        byte[] buf = new byte[bufSize];
        long beginTime = System.currentTimeMillis();
        // The flag is read again before every request, so turning it false stops the loop after
        // the request in progress.
        while(SPUtils.getInstance().getBoolean("speed_finish",false)) {
            try {

                HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Connection", "Keep-Alive");
                conn.setSSLSocketFactory((SSLSocketFactory) SSLSocketFactory.getDefault());
                conn.connect();
                DataOutputStream output = new DataOutputStream(conn.getOutputStream());
                // 开始上传
                output.write(buf, 0, bufSize);
                output.flush();         // 刷新缓冲区
                // Reading the response code waits for the server to answer, so the counter grows
                // only for uploads that completed.
                conn.getResponseCode();
                // Each finished request adds its 150 KB to the shared total.
                SpeedUtils.uploadedKByte += (int) (bufSize / 1024.0);

                long endTime = System.currentTimeMillis();

                // The 8-second limit runs from beginTime. The request that crosses it is still
                // counted, but no event is posted for it.
                if ((endTime - beginTime) / 1000.0 >= 8) {
                    output.close();
                    conn.disconnect();
                    break;
                } else {
                    EventBus.getDefault().post(new SpeedEvent(2, getInstantUploadRate() + "" , false));
                    output.close();
                    conn.disconnect();
                }
            }
            catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
    }

    /**
     * 计算此时的上传速率
     * @return
     */
    public double getInstantUploadRate() {
        double uploadRate = 0;
        try {
            BigDecimal b1 = new BigDecimal(SpeedUtils.uploadedKByte);
        }
        catch (Exception e) {
            return uploadRate;
        }
        if (SpeedUtils.uploadedKByte >= 0) {
            long endTime = System.currentTimeMillis(); // 记录结束时间
            elapsedTime = (endTime - startTime) / 1000.0;
            // 计算出从开始上传数据到此时的上传速率，单位为Mbps  上传的数据除以上传的时间
            uploadRate = round(SpeedUtils.uploadedKByte / 1000.0 * 8.0 / elapsedTime, 2);
        }
        return uploadRate;
    }


    /**
     * 获取特定小数位数的double
     *
     * @param value    要被处理的数字
     * @param newScale 小数位数
     * @return 返回新的小数
     */
    private double round(double value, int newScale) {
        // A negative scale is rejected rather than rounding to tens or hundreds.
        if (newScale < 0) {
            throw new IllegalArgumentException();
        }
        BigDecimal b1;
        try {
            b1 = new BigDecimal(value); // 将double型的value装换为BigDecimal类
        }
        catch (Exception e) {
            return 0.0d;
        }
        // new BigDecimal(double) keeps the exact binary value, so HALF_UP works on that value. For
        // example, 6.125, which is exact in binary, becomes 6.13.
        BigDecimal b2 = b1.setScale(newScale, RoundingMode.HALF_UP);// 小数点后保留newScale位小数，四舍五入
        return b2.doubleValue();
    }
}
