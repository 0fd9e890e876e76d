package com.jaltevia.tool.ui.activity.tool;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

/** The host's part of picking pictures: the 拍摄/相册 sheet, PictureSelector's screen and its result. */
public final class PickerHost {

    /**
     * PictureSelector drops an open that comes within its double-tap window of the last one (a
     * static clock shared by all tests); a person's taps are never that close, the tests' are.
     */
    public static void spaceTaps() throws Exception {
        Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    /** Taps opener, then picks the files from the sheet it opens. */
    static void pick(Activity activity, int opener, File... files) throws Exception {
        activity.findViewById(opener).performClick();
        pickFromSheet(activity, files);
    }

    /** Chooses 相册 in the open sheet and hands back what PictureSelector returns for the files. */
    public static void pickFromSheet(Activity activity, File... files) throws Exception {
        pickFromSheet(activity, media(files));
    }

    /** Chooses 相册 in the open sheet and hands back these entries as PictureSelector's result. */
    public static void pickFromSheet(Activity activity, ArrayList<LocalMedia> media) throws Exception {
        spaceTaps();
        ToolScreens.settle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull("bottom sheet", sheet);
        ToolScreens.clickText(sheet.getWindow().getDecorView(), "相册");
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("PictureSelector started", request);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(media));
    }

    /** PictureSelector's entries for the files. */
    public static ArrayList<LocalMedia> media(File... files) {
        ArrayList<LocalMedia> list = new ArrayList<>();
        for (File f : files) {
            LocalMedia m = new LocalMedia();
            m.setPath(f.getAbsolutePath());
            list.add(m);
        }
        return list;
    }

    private PickerHost() {
    }
}
