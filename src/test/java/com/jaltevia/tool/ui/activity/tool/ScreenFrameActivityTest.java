/*
 * Drives the screenshot-frame screen and the phone-model list through Robolectric with native
 * graphics on a fixed 360×640 dp xhdpi screen, so frame resources decode at a known pixel size.
 * The first test grants storage permissions and writes a one-colour PNG. It picks that PNG through
 * PickerHost, then checks the merged bitmap's size, pixels inside and outside the screen area, the
 * switch to the second variant and the saved JPEG. The second test opens the model list from the
 * intent ShellActivity starts and catches the ScreenFrameEntity it posts on the default EventBus.
 */
package com.jaltevia.tool.ui.activity.tool;

import static com.jaltevia.tool.ui.activity.tool.ToolScreens.settle;
import static com.jaltevia.tool.ui.activity.tool.ToolScreens.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltevia.tool.R;
import com.jaltevia.tool.ui.mvp.model.ScreenFrameEntity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** Screenshot frame: a picked screenshot merged into the phone frame, variants, save; the model list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScreenFrameActivityTest {

    /**
     * Fill colour of the picked screenshot: the merged bitmap's screen area must hold exactly this
     * value, and the saved JPEG must come within a tolerance of it.
     */
    private static final int SHOT = 0xFF2AAE67;

    @Test
    public void pickedScreenshotIsMergedIntoTheFrameSwitchedAndSaved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File shot = ToolScreens.image(app.getCacheDir(), "shot.png", 400, 800, SHOT);
        ActivityController<ScreenFrameActivity> controller = Robolectric.buildActivity(ScreenFrameActivity.class).setup();
        ScreenFrameActivity frame = controller.get();
        settle();
        TextView counter = frame.findViewById(R.id.mSFNumberTv);
        // Before any picture is picked, the counter already shows the first of two variants of the
        // default model.
        assertEquals("1/2", counter.getText().toString());

        PickerHost.pick(frame, R.id.mSFPhotoImg, shot);
        // Merging runs off the main thread, so this pumps the looper for up to 200 rounds until
        // the activity holds a bitmap.
        idleUntil(() -> frame.getMNowBitmap() != null);
        Bitmap black = frame.getMNowBitmap();
        Bitmap blackFrame = BitmapFactory.decodeResource(app.getResources(), R.mipmap.z_xiaomi_mix_2s_black);
        // The merged bitmap takes the frame resource's own size, decoded at the same xhdpi density
        // as the screen.
        assertEquals(blackFrame.getWidth(), black.getWidth());
        assertEquals(blackFrame.getHeight(), black.getHeight());
        // assertSame: the image view must show the very bitmap object the activity holds, so the
        // later identity check on a switch is meaningful.
        assertSame(black, ((BitmapDrawable) ((ImageView) frame.findViewById(R.id.mScreenFrame)).getDrawable()).getBitmap());
        // screen area: 0.67777 × 0.78125 of the frame, centred
        int left = (black.getWidth() - (int) (black.getWidth() * 0.67777f)) / 2;
        // Worked example: for a frame 1000 px wide, 1000 × 0.67777 truncates to 677, and (1000 −
        // 677) / 2 gives a left edge at 161.
        int top = (black.getHeight() - (int) (black.getHeight() * 0.78125f)) / 2;
        assertEquals(SHOT, black.getPixel(black.getWidth() / 2, black.getHeight() / 2));
        assertEquals(SHOT, black.getPixel(left + 1, top + 1));
        // One pixel inside the corner of the screen area already shows the screenshot, while two
        // pixels outside it still match the frame resource.
        assertEquals(blackFrame.getPixel(left - 2, top - 2), black.getPixel(left - 2, top - 2));

        frame.findViewById(R.id.mSFSwitch).performClick();
        // Compared by identity: the switch counts as done once a new bitmap object replaces the
        // black one.
        idleUntil(() -> frame.getMNowBitmap() != black);
        Bitmap white = frame.getMNowBitmap();
        assertEquals("2/2", counter.getText().toString());
        assertEquals(R.mipmap.z_xiaomi_mix_2s_white, frame.getMScreenFrameBean().sfImg);
        // Pixel (10, 10) lies in the frame border, so it must change between the variants while
        // the centre keeps the screenshot colour.
        assertTrue(white.getPixel(10, 10) != black.getPixel(10, 10));
        assertEquals(SHOT, white.getPixel(white.getWidth() / 2, white.getHeight() / 2));
        int whiteEdge = white.getPixel(10, 10);

        frame.findViewById(R.id.mSFPtVideo).performClick();
        idleUntil(() -> ToolScreens.saved(1));
        Bitmap saved = ToolScreens.decode(ToolScreens.savedPictures().get(0));
        assertEquals(white.getWidth(), saved.getWidth());
        // A tolerance of 12 per channel absorbs JPEG loss in the saved file.
        assertTrue(ToolScreens.near(saved.getPixel(10, 10), whiteEdge, 12));
        assertTrue(ToolScreens.near(saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2), SHOT, 12));
        // the counter still names the frame on screen
        assertEquals("2/2", counter.getText().toString());
        controller.destroy();
    }

    @Test
    public void modelListPostsTheTappedModelAndCloses() {
        ShellActivity shell = Robolectric.buildActivity(ShellActivity.class).setup().get();
        shell.findViewById(R.id.mShellLeftRight).performClick();
        // The intent ShellActivity started is handed to buildActivity, so the model list is
        // created with whatever extras the shell put in.
        Intent next = shadowOf(shell).getNextStartedActivity();
        ShellModelActivity models = Robolectric.buildActivity(ShellModelActivity.class, next).setup().get();
        settle();
        Catcher catcher = new Catcher();
        EventBus.getDefault().register(catcher);
        try {
            RecyclerView list = models.findViewById(R.id.mShellRecycleView);
            assertEquals(9, list.getAdapter().getItemCount());
            // Position 2 is the third of the nine rows; the click is delivered synchronously while
            // the catcher is registered.
            list.findViewHolderForAdapterPosition(2).itemView.performClick();
        } finally {
            // Unregistering in finally keeps the shared default EventBus from holding this catcher
            // after the test, even when an assertion fails.
            EventBus.getDefault().unregister(catcher);
        }
        assertEquals("三星S9", catcher.got.phoneName);
        assertEquals(R.mipmap.z_samsung_s9_black, catcher.got.sfImg);
        assertTrue(models.isFinishing());
    }

    public static class Catcher {
        ScreenFrameEntity got;

        @Subscribe
        public void on(ScreenFrameEntity entity) {
            got = entity;
        }
    }
}
