/*
 * Builds the fixed catalogue of device frames: nine models described by parallel static arrays of
 * display name, resolution text, image count, default image and a two-value scale pair.
 * screenFrameList walks the arrays by index and creates one ScreenFrameEntity per model. It then
 * calls images() and scaleSize(), which look the same model up again by its display-name string
 * and attach the model's resource-id list and its scale pair. Nothing is read from disk or the
 * network, so adding a model means extending every array and both switch statements together.
 */
package com.jaltevia.tool.utilstool;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jaltevia.tool.R;
import com.jaltevia.tool.ui.mvp.model.ScreenFrameEntity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * <p>描述：基本上写死
 */
public class ScreenFrameUtils {
    /**
     * Index i in phoneName, phoneSize, phoneNumber and phoneShowImg describes the same model, and
     * each array holds nine entries. The loop bound is phoneName.length, so adding a name without
     * extending the sibling arrays throws ArrayIndexOutOfBoundsException.
     */
    private static String[] phoneName = {"小米 Mix2s",
            "iPhone X",
            "三星S9",
            "华为mate20Pro",
            "一加7Pro",
            "Google Pixel 3 XL",
            "魅族16s",
            "红米K20",
            "iPhone 8 Plus"};

    /**
     * Resolution text in width*height form, copied unparsed into entity.phoneSize.
     */
    private static String[] phoneSize = {"1080*2160",
            "1125*2436",
            "1440*2960",
            "1440*3120",
            "1644*3840",
            "1440*2960",
            "1080*2232",
            "1080*2340",
            "1080*1920"};
    /**
     * Number of frame images per model, kept equal by hand to the length of that model's variant
     * array below. For example, the eighth entry is 3 and the eighth case in images() uses the
     * three-element redmiK20 array.
     */
    private static int[] phoneNumber = {2,
            2,
            2,
            1,
            1,
            1,
            1,
            3,
            3};
    /**
     * Default image per model, each equal to the first element of the matching variant array;
     * images() also falls back to it when a name has no case.
     */
    private static int[] phoneShowImg = {R.mipmap.z_xiaomi_mix_2s_black ,
            R.mipmap.z_apple_iphone_x_grey,
            R.mipmap.z_samsung_s9_black,
            R.mipmap.z_huawei_mate_20_pro_black,
            R.mipmap.z_oneplus_7_pro_black,
            R.mipmap.z_google_pixel_3_xl_black,
            R.mipmap.z_meizu_16s_black,
            R.mipmap.z_redmi_k20_red_v,
            R.mipmap.z_apple_iphone_8_plus_gold};

    /**
     * Each model has a variant array of image ids and a two-float scale array: element [0] goes to
     * scaleWidth and element [1] to scaleHeight in scaleSize().
     */
    private static int[] xiaomi2s = {R.mipmap.z_xiaomi_mix_2s_black,
            R.mipmap.z_xiaomi_mix_2s_white};
    private static float[] xiaomi2sScale = {0.67777f, 0.78125f};
    private static int[] iPhoneX = {R.mipmap.z_apple_iphone_x_grey,
            R.mipmap.z_apple_iphone_x_silver};
    private static float[] iphoneScale = {0.6208f, 0.764f};
    private static int[] samsungS9 = {R.mipmap.z_samsung_s9_black,
            R.mipmap.z_samsung_s9_white};
    private static float[] samsungS9Scale = {0.6805f, 0.76f};
    private static int[] huiweimate20Pro = {R.mipmap.z_huawei_mate_20_pro_black};
    private static float[] huiweimate20ProScale = {0.6597f, 0.7929f};
    private static int[] oneplus7Pro = {R.mipmap.z_oneplus_7_pro_black};
    private static float[] oneplus7ProScale = {0.719444f, 0.84841f};
    private static int[] googlePixel3Xl = {R.mipmap.z_google_pixel_3_xl_black};
    private static float[] googlePixel3XlScale = {0.69027f, 0.79125f};
    private static int[] meizu16s = {R.mipmap.z_meizu_16s_black};
    private static float[] meizu16sScale = {0.69027f, 0.78125f};
    private static int[] redmiK20 = {R.mipmap.z_redmi_k20_red_v,
            R.mipmap.z_redmi_k20_blue_v,
            R.mipmap.z_redmi_k20_black_v};
    private static float[] redmiK20Scale = {0.655555f, 0.7883f};
    private static int[] iphone8ps = {R.mipmap.z_apple_iphone_8_plus_gold,
            R.mipmap.z_apple_iphone_8_plus_grey,
            R.mipmap.z_apple_iphone_8_plus_silver};
    private static float[] iphone8psScale = {0.632f, 0.625f};

    /**
     * Returns a new list on each call, in array order, so position i in the result is model i of
     * the parallel arrays.
     */
    public static ArrayList<ScreenFrameEntity> screenFrameList() {
        ArrayList<ScreenFrameEntity> list = new ArrayList<>();
        for (int i = 0; i < phoneName.length; i++) {
            ScreenFrameEntity entity = new ScreenFrameEntity();
            entity.phoneName = phoneName[i];
            entity.phoneSize = phoneSize[i];
            entity.phoneImgNum = phoneNumber[i];
            // sfImg is set before images() runs because images() receives it as the fallback
            // image.
            entity.sfImg = phoneShowImg[i];
            // images() and scaleSize() look the model up by its display name, so their case labels
            // must match phoneName exactly.
            entity.phoneImgs = images(entity.phoneName, entity.sfImg);
            // scaleSize writes its result into the entity instead of returning a value.
            scaleSize(entity, entity.phoneName);
            list.add(entity);
        }
        return list;
    }

    /**
     * No default branch: a name with no matching case leaves scaleWidth and scaleHeight at the
     * values ScreenFrameEntity starts with.
     */
    private static void scaleSize(ScreenFrameEntity entity, String phoneName) {

        // A switch on String compares with equals(), so case labels must match phoneName exactly,
        // including spaces and the Chinese characters.
        switch (phoneName) {
            case "小米 Mix2s":
                entity.scaleWidth = xiaomi2sScale[0];
                entity.scaleHeight = xiaomi2sScale[1];
                break;
            case "iPhone X":
                entity.scaleWidth = iphoneScale[0];
                entity.scaleHeight = iphoneScale[1];
                break;
            case "三星S9":
                entity.scaleWidth = samsungS9Scale[0];
                entity.scaleHeight = samsungS9Scale[1];
                break;
            case "华为mate20Pro":
                entity.scaleWidth = huiweimate20ProScale[0];
                entity.scaleHeight = huiweimate20ProScale[1];
                break;
            case "一加7Pro":
                entity.scaleWidth = oneplus7ProScale[0];
                entity.scaleHeight = oneplus7ProScale[1];

                break;
            case "Google Pixel 3 XL":
                entity.scaleWidth = googlePixel3XlScale[0];
                entity.scaleHeight = googlePixel3XlScale[1];
                break;
            case "魅族16s":
                entity.scaleWidth = meizu16sScale[0];
                entity.scaleHeight = meizu16sScale[1];
                break;
            case "红米K20":
                entity.scaleWidth = redmiK20Scale[0];
                entity.scaleHeight = redmiK20Scale[1];
                break;
            case "iPhone 8 Plus":
                entity.scaleWidth = iphone8psScale[0];
                entity.scaleHeight = iphone8psScale[1];
                break;

        }
    }

    /**
     * Picks the model's variant array by name and converts it to a list of resource ids; the order
     * of the array is the order of the list.
     */
    private static ArrayList<Integer> images(
            String phoneName, int showImg
    ) {
        ArrayList<Integer> list = new ArrayList<>();
        switch (phoneName) {
            case "小米 Mix2s":
                list = img(list, xiaomi2s);
                break;
            case "iPhone X":
                list = img(list, iPhoneX);
                break;
            case "三星S9":
                list = img(list, samsungS9);
                break;
            case "华为mate20Pro":
                list = img(list, huiweimate20Pro);
                break;
            case "一加7Pro":
                list = img(list, oneplus7Pro);
                break;
            case "Google Pixel 3 XL":
                list = img(list, googlePixel3Xl);
                break;
            case "魅族16s":
                list = img(list, meizu16s);
                break;
            case "红米K20":
                list = img(list, redmiK20);
                break;
            case "iPhone 8 Plus":
                list = img(list, iphone8ps);
                break;
            // An unmatched name yields a one-element list holding only the default image.
            default:
                list.add(showImg);
                break;
        }
        return list;
    }

    /**
     * Builds and returns a new list that boxes each id of inc in array order; the returned list is
     * what the caller keeps.
     */
    private static ArrayList<Integer> img(ArrayList<Integer> list, int[] inc) {
        ArrayList<Integer> list1 = new ArrayList<>();
        for (int i : inc) {
            list1.add(i);
        }
        return list1;
    }

    /**
     * 从assets读取图片
     */
    private Bitmap getImageFromAssetsFile(
            String fileName, Context context
    ) {
        // Returns null when the asset cannot be opened, because the IOException is caught and only
        // printed.
        Bitmap image = null;
        AssetManager am = context.getResources().getAssets();
        try {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }
}
