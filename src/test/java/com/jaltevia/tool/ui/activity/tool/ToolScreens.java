package com.jaltevia.tool.ui.activity.tool;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** What the tests of the tool screens share: waiting for work off the main thread, taps by label, pictures. */
public class ToolScreens {

    /** Lets the main looper run a few frames: layout, drawing, posted work. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the main looper until condition holds (work on other threads posts back to it). */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            settle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        assertTrue("timed out", condition.call());
    }

    /** Taps the view showing text, or the nearest parent that takes clicks. */
    public static void clickText(View root, String text) {
        settle();
        View view = find(root, text);
        assertTrue("no view shows " + text, view != null);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A one-colour PNG of the given size. */
    public static File image(File dir, String name, int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** True when the colours differ by at most tol in each channel (the saved files are JPEG). */
    public static boolean near(int actual, int expected, int tol) {
        return Math.abs(Color.red(actual) - Color.red(expected)) <= tol
                && Math.abs(Color.green(actual) - Color.green(expected)) <= tol
                && Math.abs(Color.blue(actual) - Color.blue(expected)) <= tol;
    }

    /** Decodes a saved picture (decodeFile would close the stream through a hidden JDK field). */
    public static Bitmap decode(File file) throws Exception {
        try (FileInputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /** True once n pictures are saved and each decodes (a file shows up before it is written). */
    public static boolean saved(int n) throws Exception {
        List<File> files = savedPictures();
        if (files.size() != n) {
            return false;
        }
        for (File f : files) {
            if (decode(f) == null) {
                return false;
            }
        }
        return true;
    }

    /** The pictures the app has saved (WxImgUtils' folder). */
    public static List<File> savedPictures() {
        File[] files = new File(Environment.getExternalStorageDirectory(), "JkxTool/cammera").listFiles();
        List<File> list = new ArrayList<>();
        if (files != null) {
            for (File f : files) {
                list.add(f);
            }
        }
        return list;
    }
}
