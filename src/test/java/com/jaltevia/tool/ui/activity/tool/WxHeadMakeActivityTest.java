/*
 * Drives the avatar maker as WxHeadActivity starts it for three of its entries. Each test picks a
 * one-colour 300×300 picture through PickerHost, taps an overlay item, saves, and reads pixels
 * from the saved JPEG within a tolerance. setUp grants storage permissions and writes the picture
 * before each test. open, tapItem and save are shared by all three tests; save waits for exactly
 * one saved file that decodes.
 */
package com.jaltevia.tool.ui.activity.tool;

import static com.jaltevia.tool.ui.activity.tool.ToolScreens.settle;
import static com.jaltevia.tool.ui.activity.tool.ToolScreens.idleUntil;
import static com.jaltevia.tool.ui.activity.tool.ToolScreens.near;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltevia.tool.R;
import com.luck.picture.lib.entity.LocalMedia;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

/** Avatar maker: WxHeadActivity's entries, a picked picture, the overlay and save. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WxHeadMakeActivityTest {

    /**
     * Fill colour of the picked picture, checked in the saved JPEG within a per-channel tolerance.
     */
    private static final int PICTURE = 0xFF1E64C8;
    private File picture;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        picture = ToolScreens.image(app.getCacheDir(), "pick.png", 300, 300, PICTURE);
    }

    @Test
    public void badgeThreeIsDrawnAtTheBottomRightOfTheSavedCrop() throws Exception {
        WxHeadMakeActivity make = open(R.id.mWxHead1);
        // the gallery crops to 1:1: a wider white original comes back with picture as its crop
        ArrayList<LocalMedia> cropped = PickerHost.media(ToolScreens.image(picture.getParentFile(), "wide.png", 400, 300, Color.WHITE));
        cropped.get(0).setCutPath(picture.getAbsolutePath());
        // The entry is marked as cropped as well as given a crop path.
        cropped.get(0).setCut(true);
        make.findViewById(R.id.mWxHeadPic).performClick();
        PickerHost.pickFromSheet(make, cropped);
        tapItem(make, 2);
        Bitmap saved = save(make);

        assertEquals(300, saved.getWidth());
        assertTrue(near(saved.getPixel(100, 100), PICTURE, 12));
        // A pixel near the right edge still shows the picture, so it is not shifted or stretched.
        assertTrue(near(saved.getPixel(290, 150), PICTURE, 12));
        // ic_wx_br_3 (64 px) at 0.7 of the width
        assertTrue(near(saved.getPixel(242, 242), 0xFFE58B39, 12));
    }

    @Test
    public void bubbleNumberIsDrawnAtTheTopRight() throws Exception {
        WxHeadMakeActivity make = open(R.id.mWxHead3);
        PickerHost.pick(make, R.id.mWxHeadPic, picture);
        tapItem(make, 12);
        // Item 12 sets the top-right text to "88" before anything is saved.
        assertEquals("88", ((android.widget.TextView) make.findViewById(R.id.mWxMakTopRImg)).getText().toString());
        Bitmap saved = save(make);

        assertTrue(near(saved.getPixel(100, 150), PICTURE, 12));
        // red round badge: 81 px square at (210, 15)
        assertTrue(near(saved.getPixel(250, 20), 0xFFFA5151, 16));
        // The 81 px square from (210, 15) spans to 291 across and 96 down, so (250, 55) lies
        // inside it and must differ from the picture by more than 40 in some channel.
        assertFalse(near(saved.getPixel(250, 55), PICTURE, 40));
    }

    @Test
    public void customSloganNeedsTwoToFiveCharactersAndIsSavedAsABand() throws Exception {
        WxHeadMakeActivity make = open(R.id.mWxHead2);
        PickerHost.pick(make, R.id.mWxHeadPic, picture);
        RecyclerView list = make.findViewById(R.id.mWxPRecycleView);
        // Counted before the dialog, so the added slogan shows up as exactly one more item.
        int items = list.getAdapter().getItemCount();
        tapItem(make, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText et = dialog.findViewById(R.id.tv_message);

        et.setText("加");
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.mTvTips).getVisibility());
        assertTrue(dialog.isShowing());
        // One character is refused: the tip shows, the dialog stays open and the list does not
        // grow.
        assertEquals(items, list.getAdapter().getItemCount());

        et.setText("加油");
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertFalse(dialog.isShowing());
        // Two characters are accepted: the dialog closes and exactly one item is added.
        assertEquals(items + 1, list.getAdapter().getItemCount());
        Bitmap saved = save(make);

        assertTrue(near(saved.getPixel(150, 60), PICTURE, 12));
        // band of 27% height on colour_1 along the bottom
        assertTrue(near(saved.getPixel(8, 290), 0xFFFA5151, 16));
    }

    /** Starts the maker the way WxHeadActivity does for the entry. */
    private WxHeadMakeActivity open(int entry) {
        WxHeadActivity head = Robolectric.buildActivity(WxHeadActivity.class).setup().get();
        head.findViewById(entry).performClick();
        Intent next = shadowOf(head).getNextStartedActivity();
        // Replaying the intent WxHeadActivity started gives the maker the extras that entry sets.
        WxHeadMakeActivity make = Robolectric.buildActivity(WxHeadMakeActivity.class, next).setup().get();
        settle();
        return make;
    }

    private void tapItem(WxHeadMakeActivity make, int position) {
        RecyclerView list = make.findViewById(R.id.mWxPRecycleView);
        // Scrolling first is needed because an off-screen position has no view holder; settle lays
        // it out.
        list.scrollToPosition(position);
        settle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        holder.itemView.performClick();
        // The settle after the click lets the overlay apply before the next step.
        settle();
    }

    private Bitmap save(WxHeadMakeActivity make) throws Exception {
        make.findViewById(R.id.mWxHeadSave).performClick();
        idleUntil(() -> ToolScreens.saved(1));
        return ToolScreens.decode(ToolScreens.savedPictures().get(0));
    }
}
