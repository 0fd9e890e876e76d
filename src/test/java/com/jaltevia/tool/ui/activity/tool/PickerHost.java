package com.jaltevia.tool.ui.activity.tool;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Callable;

/** The host's part of picking a picture: the 拍摄/相册 sheet, PictureSelector's screen and its result. */
public final class PickerHost {

    /** Writes a solid w×h PNG to file. */
    static File picture(File file, int w, int h, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * PictureSelector drops an open that comes within its double-tap window of the last one (a
     * static clock shared by all tests); a person's taps are never that close, the tests' are.
     */
    public static void spaceTaps() throws Exception {
        Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    /** Taps opener, chooses 相册 in the sheet and hands back what PictureSelector returns for file. */
    static void pick(Activity activity, int opener, File file) throws Exception {
        spaceTaps();
        activity.findViewById(opener).performClick();
        idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull("bottom sheet", sheet);
        assertTrue(clickText(sheet.getWindow().getDecorView(), "相册"));
        idle();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("PictureSelector started", request);
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
    }

    /** Runs the main looper (Glide and Rx deliver there) until done holds, for at most 10 s. */
    static void idleUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            idle();
            Thread.sleep(50);
        }
        assertTrue("timed out", done.call());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Reads an image file (decodeFile would close the stream through a hidden JDK field). */
    static Bitmap decode(File file) throws Exception {
        try (FileInputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    static boolean clickText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
                if (c.isClickable()) {
                    return c.performClick();
                }
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** True when the colours differ by at most tol in each channel (the saved files are JPEG). */
    static boolean near(int actual, int expected, int tol) {
        return Math.abs(Color.red(actual) - Color.red(expected)) <= tol
                && Math.abs(Color.green(actual) - Color.green(expected)) <= tol
                && Math.abs(Color.blue(actual) - Color.blue(expected)) <= tol;
    }

    private PickerHost() {
    }
}
