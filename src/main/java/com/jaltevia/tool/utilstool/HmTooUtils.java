/*
 * Static helpers behind a tool-menu screen and an avatar, frame and barrage editor: they build
 * CommonEntity and WxMakeEntity lists from fixed resource arrays and mark the entry at a given
 * index as checked. colors(), wxHeadBean() and the two-argument wxHeadBLList overloads then read,
 * move or update that checked state on lists the caller keeps. Other helpers read device facts:
 * the device name, the uptime, and whether the screen has a notch (found by reflection into system
 * and manufacturer classes, then the platform display cutout). The rest are BigDecimal rounding
 * and division, timestamped file names, file and folder creation, and pulling a URL out of text.
 */
package com.jaltevia.tool.utilstool;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.SystemClock;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.TextView;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.jaltevia.tool.R;
import com.jaltevia.tool.ui.mvp.model.CommonEntity;
import com.jaltevia.tool.ui.mvp.model.WxMakeEntity;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HmTooUtils {

    /**
     * Parallel to hmInt: getHmList pairs hmStr[i] with hmInt[i], so both arrays must keep the same
     * length and order, 9 entries each now.
     */
    public static String[] hmStr = {"网速测试", "文字识别", "视频去水印", "头像制作", "截图加框", "手机检测", "手机维修", "进群讨论","预定更多功能"};
    public static int[] hmInt = {R.mipmap.ic_c_network, R.mipmap.ic_c_dis, R.mipmap.ic_c_water, R.mipmap.ic_c_head, R.mipmap.ic_c_pipc, R.mipmap.ic_c_jcs
            , R.mipmap.ic_c_wx,R.mipmap.ic_c_chat, R.mipmap.ic_c_more};


    /**
     * 获取设备名称
     *
     * @return
     */
    public static String deviceName() {
        // Tries three sources in turn and moves on while the name is still empty: a hidden system
        // property read by reflection, then the Bluetooth adapter name, then the device model.
        String deviceName = "";
        try {
            Class<?> classType = Class.forName("android.os.SystemProperties");
            Method method = classType.getDeclaredMethod("get", String.class);
            // get is static, so it is invoked without an instance.
            deviceName = (String) method.invoke(null, "persist.sys.device_name");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (StringUtils.isEmpty(deviceName)) {
                // getDefaultAdapter can return null on hardware without Bluetooth, and reading the
                // name can be refused; either exception is caught here and the model fallback
                // below runs.
                deviceName = BluetoothAdapter.getDefaultAdapter().getName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (StringUtils.isEmpty(deviceName)) {
            deviceName = DeviceUtils.getModel();
        }
        return deviceName;
    }

    /**
     * 工具的实体列表
     *
     * @return
     */
    public static ArrayList<CommonEntity> getHmList() {
        ArrayList<CommonEntity> commonEntities = new ArrayList<>();
        for (int i = 0; i < hmStr.length; i++) {
            CommonEntity commonEntity = new CommonEntity();
            // An hmInt shorter than hmStr would throw ArrayIndexOutOfBoundsException here.
            commonEntity.img = hmInt[i];
            commonEntity.name = hmStr[i];
            commonEntities.add(commonEntity);
        }
        return commonEntities;
    }

    /**
     * 获取开机时长
     *
     * @return
     */
    public static String getUpTime() {
        // elapsedRealtime counts milliseconds since boot, deep sleep included, and is cut to whole
        // seconds before formatting.
        return convert(SystemClock.elapsedRealtime() / 1000);
    }

    /**
     * Formats seconds as H:MM:SS, for example 3725 gives "1:02:05"; hours are neither padded nor
     * wrapped at 24, so 90000 gives "25:00:00".
     */
    private static String convert(long duration) {
        long seconds = duration % 60;
        long minutes = (duration / 60) % 60;
        long hours = (duration / 3600);
        StringBuilder res = new StringBuilder();
        res.append(hours).append(":");
        res.append(pad(minutes)).append(":");
        res.append(pad(seconds));
        return res.toString();
    }

    /**
     * Left-pads to two digits for the minute and second fields, which are always 0 to 59 here: 5
     * becomes "05" and 42 stays "42".
     */
    private static String pad(long v) {
        if (v >= 10) {
            return String.valueOf(v);
        } else {
            return "0" + String.valueOf(v);
        }
    }


    /**
     * 大数运算 保留小数点后两位（四舍五入）
     *
     * @param result
     */
    public static double round2(double result) {
        // Half-up rounding acts on that exact binary value, so 2.675, stored as 2.67499999...,
        // rounds to 2.67 and not 2.68.
        BigDecimal bd = new BigDecimal(result);
        // new BigDecimal(double) keeps the exact binary value, for example 3.14159 becomes 3.14.
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
        return bd.doubleValue();
    }

    /**
     * 大数运算  减法 传参格式 subtract(2.2,1.2)  返回 1.0;保留小数点两位
     *
     * @param x
     * @param y
     * @return
     */
    public static double subtract(double x, double y) {
        BigDecimal bigDecimal1 = new BigDecimal(x);
        BigDecimal bigDecimal2 = new BigDecimal(y);
        // The difference is taken on exact binary values and then rounded to two places: 2.2 minus
        // 1.2 first gives 1.0000000000000002, which rounds to 1.0.
        Double result = bigDecimal1.subtract(bigDecimal2).doubleValue();
        BigDecimal bd = new BigDecimal(result);
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
        return bd.doubleValue();

    }


    /**
     * 设置 Bebas 字体
     *
     * @param context
     * @param tv
     */
    public static void setTypefaceTv(Context context, TextView tv) {
        // The font is read from the app assets again on every call, with no cache.
        Typeface fontFace = Typeface.createFromAsset(context.getAssets(), "Bebas_Regular.ttf");
        tv.setTypeface(fontFace);
    }

    /**
     * Bottom and side images for type 0; wxHeadBLList also falls back to this array when the type
     * is not 0, 1, 2 or 20.
     */
    private static int[] wxHeadBLImg = {R.mipmap.ic_wx_br_1, R.mipmap.ic_wx_br_2, R.mipmap.ic_wx_br_3, R.mipmap.ic_wx_br_4
            , R.mipmap.ic_wx_br_5, R.mipmap.ic_wx_br_6, R.mipmap.ic_wx_br_7, R.mipmap.ic_wx_br_8, R.mipmap.ic_wx_br_9
            , R.mipmap.ic_wx_br_10, R.mipmap.ic_wx_br_11, R.mipmap.ic_wx_br_12, R.mipmap.ic_wx_br_13, R.mipmap.ic_wx_br_14
            , R.mipmap.ic_wx_br_15, R.mipmap.ic_wx_br_16, R.mipmap.ic_wx_br_17, R.mipmap.ic_wx_br_18, R.mipmap.ic_wx_br_19
            , R.mipmap.ic_wx_br_20, R.mipmap.ic_wx_br_21, R.mipmap.ic_wx_br_22, R.mipmap.ic_wx_br_23, R.mipmap.ic_wx_br_24
            , R.mipmap.ic_wx_br_25};

    /**
     * Plain numbers, not resource ids: with type 1 each one goes into WxMakeEntity.number and the
     * image is fixed to a red color.
     */
    private static int[] wxHeadTopRigImg = {1, 2, 3, 8, 9, 11, 22, 33, 44, 55, 66, 77, 88, 99};
    /**
     * Color resource ids used by wxColorss and by wxHeadBLList type 2; the first entry is also the
     * fallback in colors() when nothing is checked.
     */
    private static int[] wxColors = {R.color.color_1, R.color.color_2, R.color.color_3, R.color.color_4, R.color.color_5, R.color.color_6,
            R.color.color_7};
    /**
     * Image resources for wxHeadBLList type 20, where each entry is flagged isCustomXImg.
     */
    private static int[] wxColorsHead = {R.mipmap.ic_kh1, R.mipmap.ic_kh2, R.mipmap.ic_kh3, R.mipmap.ic_kh4, R.mipmap.ic_kh5, R.mipmap.ic_kh6,
            R.mipmap.ic_kh7, R.mipmap.ic_kh10, R.mipmap.ic_kh8, R.mipmap.ic_kh9};
    /**
     * Color resource ids for wxColorss2, which puts them in the img field.
     */
    private static int[] wxColors2 = {R.color.nine_deflet, R.color.color_11, R.color.color_21,
            R.color.color_31, R.color.color_41, R.color.color_51, R.color.color_61, R.color.color_71, R.color.black};


    private static String[] wxColorsx = {"#FFD1D6E8", "", "", ""};

    /**
     * Image resources listed by nineImgList, in the order shown.
     */
    private static int[] nineImg = {R.mipmap.ic_mrak_0, R.mipmap.ic_m_01, R.mipmap.ic_mrak_1
            , R.mipmap.ic_mrak_2, R.mipmap.ic_mrak_3, R.mipmap.ic_mrak_4, R.mipmap.ic_mrak_5
            , R.mipmap.ic_mrak_6, R.mipmap.ic_mrak_7, R.mipmap.ic_mrak_8, R.mipmap.ic_mrak_9
            , R.mipmap.ic_mrak_11};


    /**
     * Color resource ids offered by barrageColorss.
     */
    private static int[] barrageColorsHead = {R.color.white, R.color.c_1, R.color.c_2, R.color.c_3, R.color.c_4, R.color.c_5, R.color.c_6
            , R.color.c_7};

    /**
     * Size labels listed by barrageList; an entry's index in this array is the index callers pass
     * to mark it checked.
     */
    public static String[] barrage={"小","中","大","特大","超大"};

    /**
     * 微信弹幕颜色
     */
    public static ArrayList<CommonEntity> barrageColorss(int index) {
        // Checks at most one entry; a negative or too-large index leaves all entries unchecked.
        ArrayList<CommonEntity> commonEntities = new ArrayList<>();
        for (int i = 0; i < barrageColorsHead.length; i++) {
            CommonEntity commonEntity = new CommonEntity();
            commonEntity.img = barrageColorsHead[i];
            commonEntity.isCheck = false;
            if (i == index) {
                commonEntity.isCheck = true;
            }
            commonEntities.add(commonEntity);
        }
        return commonEntities;
    }

    /**
     * 弹幕功能大小
     *
     * @param index
     * @return
     */
    public static ArrayList<CommonEntity> barrageList(int index) {
        ArrayList<CommonEntity> commonEntities = new ArrayList<>();
        for (int i = 0; i < barrage.length; i++) {
            CommonEntity commonEntity = new CommonEntity();
            // Only the title is filled; img keeps the CommonEntity default.
            commonEntity.title = barrage[i];
            commonEntity.isCheck = false;
            if (i == index) {
                commonEntity.isCheck = true;
            }
            commonEntities.add(commonEntity);
        }
        return commonEntities;
    }


    /**
     * 微信头像制作颜色框
     *
     * @param index
     * @return
     */
    public static ArrayList<CommonEntity> wxColorss(int index) {
        ArrayList<CommonEntity> commonEntities = new ArrayList<>();
        for (int i = 0; i < wxColors.length; i++) {
            CommonEntity commonEntity = new CommonEntity();
            // A color resource id goes in the img field, so colors() can return it straight from
            // the checked entry.
            commonEntity.img = wxColors[i];
            commonEntity.isCheck = false;
            if (i == index) {
                commonEntity.isCheck = true;
            }
            commonEntities.add(commonEntity);
        }
        return commonEntities;
    }

    /**
     * 微信头像制作颜色框2
     *
     * @return
     */
    public static ArrayList<CommonEntity> wxColorss2(int index) {
        ArrayList<CommonEntity> commonEntities = new ArrayList<>();
        for (int i = 0; i < wxColors2.length; i++) {
            CommonEntity commonEntity = new CommonEntity();
            commonEntity.img = wxColors2[i];
            commonEntity.isCheck = false;
            if (i == index) {
                commonEntity.isCheck = true;
            }
            commonEntities.add(commonEntity);
        }
        return commonEntities;
    }

    /**
     * 九宫格图片列表
     *
     * @param index
     * @return
     */
    public static ArrayList<CommonEntity> nineImgList(int index) {
        ArrayList<CommonEntity> commonEntities = new ArrayList<>();
        for (int i = 0; i < nineImg.length; i++) {
            CommonEntity commonEntity = new CommonEntity();
            commonEntity.img = nineImg[i];
            commonEntity.isCheck = false;
            if (i == index) {
                commonEntity.isCheck = true;
            }
            commonEntities.add(commonEntity);
        }
        return commonEntities;
    }

    /**
     * 获取选中颜色
     *
     * @return
     */
    public static int colors(ArrayList<CommonEntity> list) {
        // Returns the first checked entry's img; a null, empty or all-unchecked list yields
        // wxColors[0].
        if (list != null && list.size() > 0) {
            for (CommonEntity commonEntity : list) {
                if (commonEntity.isCheck) {
                    return commonEntity.img;
                }
            }
        }
        return wxColors[0];
    }

    /**
     * 微信头像制作【底部，顶部】
     *
     * @param type
     * @param index
     * @return
     */
    public static ArrayList<WxMakeEntity> wxHeadBLList(int type, int index) {
        ArrayList<WxMakeEntity> wxMakeEntities = new ArrayList<>();
        // Any type other than 0, 1, 2 or 20 keeps this default array.
        int[] images = wxHeadBLImg;
        if (type == 0) {
            images = wxHeadBLImg;
        } else if (type == 1) {
            images = wxHeadTopRigImg;
        } else if (type == 2) {
            images = wxColors;
        } else if (type == 20) {
            images = wxColorsHead;
        }
        for (int i = 0; i < images.length; i++) {
            WxMakeEntity wxMakeEntity = new WxMakeEntity();
            wxMakeEntity.type = type;
            wxMakeEntity.tips = "";
            wxMakeEntity.imgMake = images[i];
            // Type 1 replaces the image with a fixed red color and keeps the array value as the
            // displayed number.
            if (type == 1) {
                wxMakeEntity.imgMake = R.color.color_red;
                wxMakeEntity.number = images[i];
            }
            if (i == index) {
                wxMakeEntity.isCheck = true;
            } else {
                wxMakeEntity.isCheck = false;
            }
            // Types 2 and 20 insert one custom entry ahead of the first real one, so the list
            // holds images.length + 1 entries while index still counts array positions: for type 2
            // with 7 colors there are 8 entries, and index 0 checks list position 1.
            if (type == 2) {
                if (i == 0) {
                    WxMakeEntity wxMakeEntity2 = new WxMakeEntity();
                    wxMakeEntity2.isCustom = true;
                    wxMakeEntity2.type = type;
                    wxMakeEntities.add(wxMakeEntity2);
                }
            }
            if (type == 20) {
                // Marks array-based entries of type 20; the inserted custom entry does not get
                // this flag.
                wxMakeEntity.isCustomXImg = true;
                if (i == 0) {
                    WxMakeEntity wxMakeEntity3 = new WxMakeEntity();
                    wxMakeEntity3.isCustom = true;
                    wxMakeEntity3.type = type;
                    wxMakeEntities.add(wxMakeEntity3);
                }
            }
            wxMakeEntities.add(wxMakeEntity);
        }

        return wxMakeEntities;
    }


    /**
     * 刷新数据
     *
     * @param index
     * @return
     */
    public static ArrayList<WxMakeEntity> wxHeadBLList(ArrayList<WxMakeEntity> wxMakeEntities, int index) {
        // Here index counts list positions, custom entries included, unlike the array index used
        // when the list was built.
        for (int i = 0; i < wxMakeEntities.size(); i++) {
            WxMakeEntity wxMakeEntity = wxMakeEntities.get(i);
            if (i == index) {
                wxMakeEntity.isCheck = true;
            } else {
                wxMakeEntity.isCheck = false;
            }
        }
        return wxMakeEntities;
    }

    /**
     * 获取选中的实体
     *
     * @param wxMakeEntities
     * @return
     */
    public static WxMakeEntity wxHeadBean(ArrayList<WxMakeEntity> wxMakeEntities) {
        for (int i = 0; i < wxMakeEntities.size(); i++) {
            WxMakeEntity wxMakeEntity = wxMakeEntities.get(i);
            if (wxMakeEntity.isCheck) {
                return wxMakeEntity;
            }
        }
        // With no checked entry the first one is returned; an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        return wxMakeEntities.get(0);
    }

    /**
     * 添加图片
     *
     * @param wxMakeEntities
     * @param imgLoc
     * @return
     */
    public static ArrayList<WxMakeEntity> wxHeadBLList(ArrayList<WxMakeEntity> wxMakeEntities, String imgLoc) {
        // Every entry gets the same path; a null or empty list is returned as it was.
        if (wxMakeEntities != null && wxMakeEntities.size() > 0) {
            for (WxMakeEntity entity : wxMakeEntities) {
                entity.mImgLocPath = imgLoc;
            }
        }
        return wxMakeEntities;
    }


    public static String getTimeStampFileName(int type) {
        // 14 digits to the second in the device's default time zone, so two calls within one
        // second give the same name.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()).toString();
        if (type == 0) {
            timeStamp = timeStamp + ".png";
        } else if (type == 1) {
            timeStamp = timeStamp + ".xls";
        } else if (type == 2) {
            timeStamp = timeStamp + ".jpg";
        } else if (type == 3) {
            timeStamp = timeStamp + ".txt";
        } else {
            // Types outside 0 to 3 return an empty string, not a bare timestamp.
            timeStamp = "";
        }
        return timeStamp;
    }

    public static String getTimeStampFileName() {
        // The same 14-digit timestamp with no extension.
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()).toString();
    }

    public static File buildFile(String name, boolean folder) throws IOException {
        // Creates only directories: the whole path when folder is true, otherwise just the parent,
        // leaving the file itself for the caller to create; mkdirs results are not checked.
        File file = new File(name);
        // 创建文件路径
        if (!file.exists()) {
            if (folder) {
                file.mkdirs();
            } else {
                File parentFile = file.getParentFile();
                if (!parentFile.exists()) {
                    parentFile.mkdirs();
                    // Rebuilds the File from its absolute path, so the returned object is absolute
                    // once the parent was created.
                    file = new File(file.getAbsolutePath());
                }
            }
        }
        return file;
    }

    /**
     * 从字符串中提取出网址
     *
     * @param str
     * @return String
     */
    public static String findUrlByStr(String str) {
        // 验证url的正则表达式
        String regex = "https?://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(str);
        if (m.find()) {
            return m.group();
        }
        regex = "http?://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]";
        p = Pattern.compile(regex);
        m = p.matcher(str);
        if (m.find()) {
            return m.group();
        }
        return "";
    }

    /**
     * 判断是否有凹口
     * 如果没有获取到数据则通过厂商API去判断
     */
    public static boolean hasNotchScreen(Activity activity) {
        // The checks run in order and stop at the first true: a manufacturer property, three
        // manufacturer APIs, then the platform display cutout.
        return getInt("ro.miui.notch", activity) == 1 || hasNotchAtHuawei(activity)
                || hasNotchAtOPPO(activity) || hasNotchAtVivo(activity) || getDisplayCutout(activity) != null;
    }

    public static final int VIVO_NOTCH = 0x00000020;//是否有刘海

    public static final int VIVO_FILLET = 0x00000008;//是否有圆角


    public static DisplayCutout getDisplayCutout(Activity activity) {
        DisplayCutout displayCutout = null;
        View decorView = activity.getWindow().getDecorView();
        // The cutout API needs API 28, and root insets are null until the view is attached, so an
        // early call returns null.
        if (decorView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets rootWindowInsets = decorView.getRootWindowInsets();
            if (rootWindowInsets != null) {
                displayCutout = rootWindowInsets.getDisplayCutout();
            }
        }
        return displayCutout;
    }


    /**
     * 通过系统属性获取是否是刘海屏（仅小米）
     *
     * @param key 系统属性名，如 ro.miui.notch
     * @return 1 为刘海屏 0为非刘海屏
     */
    public static int getInt(String key, Activity activity) {
        int ret = 0;
        // This manufacturer test is case-sensitive, unlike the isMIUI check below, so the property
        // is read only on an exact match.
        if (isXiaomi()) { // 判断是否是小米屏幕
            try {
                ClassLoader classLoader = activity.getClassLoader();
                Class<?> SystemProperties = classLoader.loadClass("android.os.SystemProperties");
                Method getInt = SystemProperties.getMethod("getInt", new Class[]{String.class, Integer.TYPE});
                // getInt is static, so the receiver passed to invoke is ignored; the second
                // argument is the default returned when the property is unset.
                ret = (Integer) getInt.invoke(SystemProperties, new Object[]{new String(key), new Integer(0)});

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

        }
        return ret;
    }

    public static boolean hasNotchAtHuawei(Context context) {
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class<?> HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // The return in finally turns any failure, including a missing class or method, into
            // false.
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            LogUtils.e("hasNotchAtHuawei ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            LogUtils.e("hasNotchAtHuawei NoSuchMethodException");
        } catch (Exception e) {
            LogUtils.e("hasNotchAtHuawei Exception");
        } finally {
            return ret;
        }

    }

    public static boolean hasNotchAtVivo(Context context) {
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class<?> FtFeature = classLoader.loadClass("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            // Asks a manufacturer feature class whether the VIVO_NOTCH flag is supported; on other
            // devices the class is absent and the result is false.
            ret = (boolean) get.invoke(FtFeature, VIVO_NOTCH);
        } catch (ClassNotFoundException e) {
            LogUtils.e("hasNotchAtVivo ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            LogUtils.e("hasNotchAtVivo NoSuchMethodException");
        } catch (Exception e) {
            LogUtils.e("hasNotchAtVivo Exception");
        } finally {
            return ret;
        }
    }

    public static boolean hasNotchAtOPPO(Context context) {
        // Uses a manufacturer feature name announced through the package manager, so no reflection
        // is needed.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    public static boolean isXiaomi() {
        // Exact, case-sensitive match on Build.MANUFACTURER.
        return "Xiaomi".equals(Build.MANUFACTURER);
    }

    public static boolean isMIUI() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER) ? true : false;
    }

    public static boolean isEMUI() {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) ? true : false;
    }

    public static boolean isOPPO() {
        return "OPPO".equalsIgnoreCase(Build.MANUFACTURER) ? true : false;
    }

    public static boolean isVIVO() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER) ? true : false;
    }


    /**
     * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指定精度，以后的数字四舍五入。
     *
     * @param v1 被除数
     * @param v2 除数
     * @param scale 表示表示需要精确到小数点以后几位。
     * @return 两个参数的商
     */
    public static float divto(int v1, int v2, int scale) {
        // A zero divisor makes divide throw ArithmeticException.
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        // The ints go through Double.toString, so 2 becomes 2.0; divto(2, 3, 2) gives 0.67 as a
        // float.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public static void initSetParamsThere(View rly, double x, ViewGroup.LayoutParams layoutParams, int imgTopX) {
        // The height is truncated toward zero, so 120.9 becomes 120 px, while the width always
        // fills the parent.
        layoutParams.height = (int) x;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        rly.setLayoutParams(layoutParams);
    }

}
