/*
 * Maps a network speed onto a gauge dial and lays out the dial's tick labels. angle holds nine
 * tick angles in degrees and sizeInt2 holds the speed at each tick. speed() locates the two ticks
 * around a value and interpolates linearly between their angles. speedNetList places one label per
 * tick on a circle inside the dial radius, with alignment and colour chosen by the tick's
 * position.
 */
package com.jaltevia.tool.utilstool;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.text.TextPaint;

import com.blankj.utilcode.util.SizeUtils;
import com.jaltevia.tool.ui.mvp.model.SpeedNetBean;

import java.util.ArrayList;

/**
 * <p>描述：网速测试工具类
 */
public class SpeedNetUtils {
    //各刻度对应的角度，相邻刻度相差33.75度
    public static double[] angle = {135, 168.75, 202.5, 236.25, 270, 303.75, 337.5, 371.25, 405};
    /**
     * Label text per tick. speedNetList reads only the first angle.length entries, so index i
     * labels angle[i].
     */
    public static String[] size2 = {"0m", "1m", "2m", "3m", "5m", "50m", "75m", "150m", "300m",
            "1000+s"};
    /**
     * Speed at each tick, in ascending order. The gaps are uneven (1 per tick at the low end, 150
     * at the top), so equal speed steps move the needle by different amounts.
     */
    public static int[] sizeInt2 = {0, 1, 2, 3, 5, 50, 75, 150, 300};

    /**
     * value is the sweep from the 135-degree start and angle is the absolute needle angle; both
     * begin at the 300 end stop (270 and 405).
     */
    public static SpeedNetBean speed(float netSpeed) {
        SpeedNetBean bean = new SpeedNetBean();
        bean.value = 270;
        bean.angle = 405;
        // Any speed of 300 or more pins the needle at the last tick.
        if (netSpeed >= 300) {
            return bean;
        }
        for (int i = 0; i < sizeInt2.length; i++) {
            if (netSpeed <= SpeedNetUtils.sizeInt2[i]) {
                // Zero matches the first tick (i = 0) and is handled separately, which keeps i - 1
                // from being read at index 0.
                if (netSpeed == 0) {
                    bean.value = 0;
                    bean.angle = 135;
                } else {
                    // Speed span of the segment ending at tick i; each segment covers 33.75
                    // degrees whatever its span.
                    double MToM = SpeedNetUtils.sizeInt2[i] - SpeedNetUtils.sizeInt2[i - 1];
                    if (netSpeed == SpeedNetUtils.sizeInt2[i]) {
                        bean.value = SpeedNetUtils.angle[i] - 135;
                        bean.angle = SpeedNetUtils.angle[i];
                    } else {
                        // Example: speed 10 first fits at i = 5 (50). MToM = 50 - 5 = 45, v = (10
                        // - 5) / 45 * 33.75 = 3.75, angle = 270 + 3.75 = 273.75, value = 138.75.
                        double v = (netSpeed - SpeedNetUtils.sizeInt2[i - 1]) / MToM * 33.75;
                        bean.value = SpeedNetUtils.angle[i - 1] + v - 135;
                        bean.angle = SpeedNetUtils.angle[i - 1] + v;
                    }

                }
                return bean;
            }
        }
        return bean;
    }

    public static ArrayList<SpeedNetBean> speedNetList(
            float speed, Point point, int radius, boolean isPicture
    ) {
        ArrayList<SpeedNetBean> list = new ArrayList<>();
        for (int i = 0; i < SpeedNetUtils.angle.length; i++) {
            // Angles past 360 are wrapped, so 371.25 becomes 11.25 and 405 becomes 45. The
            // trigonometry would give the same point either way.
            double angle1 = SpeedNetUtils.angle[i] > 360 ? SpeedNetUtils.angle[i] - 360 :
                    SpeedNetUtils.angle[i];
            float startRadian = (float) Math.toRadians(angle1);
            float posX = (float) (point.x + Math.cos(startRadian) * (radius - SizeUtils
                    .dp2px(30)));
            float posY = (float) (point.y + Math.sin(startRadian) * (radius - SizeUtils
                    .dp2px(30)));
            TextPaint textPaint = new TextPaint();
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(SizeUtils.dp2px(11));

            // Ticks 2 to 6 (202.5 to 303.75 degrees, around the top of the dial) sit 40dp inside
            // the radius instead of 30dp.
            if (i >= 2 && i <= 6) {
                posX = (float) (point.x + Math.cos(startRadian) * (radius - SizeUtils
                        .dp2px(40)));
                posY = (float) (point.y + Math.sin(startRadian) * (radius - SizeUtils
                        .dp2px(40)));
            }

            // Angles grow clockwise on screen because y points down, so ticks 0 to 3 lie on the
            // left and are left-aligned, tick 4 at 270 is at the top and centred, and the rest are
            // right-aligned.
            if (i < 4) {
                textPaint.setTextAlign(Paint.Align.LEFT);
            } else if (i == 4) {
                textPaint.setTextAlign(Paint.Align.CENTER);
            } else {
                textPaint.setTextAlign(Paint.Align.RIGHT);
            }
            textPaint.setColor(Color.parseColor("#A9B0FF"));

            // A label turns white when its tick angle is below the passed speed value; otherwise
            // it keeps the pale colour.
            if (SpeedNetUtils.angle[i] < speed) {
                textPaint.setColor(Color.WHITE);
            } else {
                textPaint.setColor(Color.parseColor("#A9B0FF"));
            }

            String size = SpeedNetUtils.size2[i];
            // With isPicture each label gets an "s" suffix, so "5m" becomes "5ms".
            if (isPicture) {
                size += "s";
            }
            SpeedNetBean item = new SpeedNetBean();
            item.size = size;
            item.x = posX;
            item.y = posY;
            item.textPaint = textPaint;
            list.add(item);
        }

        return list;
    }

}
