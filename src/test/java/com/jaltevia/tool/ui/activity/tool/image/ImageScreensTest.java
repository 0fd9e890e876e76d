/*
 * Robolectric tests that drive the image and flash tool screens through their real views and check
 * what each action produces. Every activity is built with setup(), so it is already resumed before
 * any click. Most checks read what the Robolectric shadows recorded: the next started activity,
 * activity-for-result or service, a WebView's last loaded URL, or the torch state. The barrage
 * test goes further and reads private fields of the marquee view by reflection.
 */
package com.jaltevia.tool.ui.activity.tool.image;

import static com.jaltevia.tool.ui.activity.tool.ToolScreens.clickText;
import static com.jaltevia.tool.ui.activity.tool.ToolScreens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.jaltevia.tool.R;
import com.jaltevia.tool.ui.activity.tool.PickerHost;
import com.jaltevia.tool.ui.activity.tool.falsh.BarrageActivity;
import com.jaltevia.tool.ui.activity.tool.falsh.FlashlightActivity;
import com.jaltevia.tool.ui.dialog.TPicDialog;
import com.jaltevia.tool.ui.service.ScreenRecordService;
import com.jaltevia.tool.ui.weight.MarqueeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

/**
 * Native graphics give real layout sizes and Paint text sizes, which the seek-bar touch position
 * and the text-size check in the barrage test depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageScreensTest {

    /**
     * getNextStartedActivity removes the intent it returns, so repeated calls see the starts in
     * order. A click that started nothing fails with a NullPointerException rather than an
     * assertion.
     */
    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void collageListOpensItsThreeScreens() {
        CollageListActivity activity = Robolectric.buildActivity(CollageListActivity.class).setup().get();
        activity.findViewById(R.id.mCollageLongImg).performClick();
        // Each started() call consumes one recorded start, so each assertion checks only the click
        // just before it.
        assertEquals(CollageActivity.class.getName(), started(activity));
        activity.findViewById(R.id.mCollageWebVw).performClick();
        assertEquals(CollageWebViewActivity.class.getName(), started(activity));
        activity.findViewById(R.id.mCollageScreen).performClick();
        assertEquals(CollageScreenActivity.class.getName(), started(activity));
    }

    @Test
    public void webScreenshotOpensTheTypedPage() {
        CollageWebViewActivity input = Robolectric.buildActivity(CollageWebViewActivity.class).setup().get();
        input.findViewById(R.id.mCollageOpenWeb).performClick();
        // While the address field is empty, the open button starts nothing.
        assertNull(shadowOf(input).getNextStartedActivity());

        ((EditText) input.findViewById(R.id.mColageEt)).setText("https://page.example/a");
        input.findViewById(R.id.mCollageOpenWeb).performClick();
        Intent open = shadowOf(input).getNextStartedActivity();
        assertEquals("https://page.example/a", open.getStringExtra("url"));

        // The captured intent is handed to WebViewActivity unchanged, so the page receives the
        // same "url" extra the input screen put there.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
        WebView webView = page.findViewById(R.id.mWebView);
        assertEquals("https://page.example/a", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getUserAgentString().endsWith("APP_TAG/6.0"));
    }

    @Test
    public void picDialogPicksScreenshotsOrOpensAPage() throws Exception {
        PickerHost.spaceTaps();
        CollageListActivity host = Robolectric.buildActivity(CollageListActivity.class).setup().get();
        new TPicDialog(host).setType(0).show();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "选择截图");
        // A type 0 dialog has a 选择截图 entry, and tapping it must start an activity for result with
        // request code 188.
        assertEquals(188, shadowOf(host).getNextStartedActivityForResult().requestCode);

        // A type 2 dialog instead has an address field and an open button, which start
        // WebViewActivity directly from the host.
        TPicDialog dialog = new TPicDialog(host).setType(2);
        dialog.show();
        ((EditText) dialog.findViewById(R.id.mDialogWebEt)).setText("https://page.example/b");
        dialog.findViewById(R.id.mWebOpen).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("https://page.example/b", open.getStringExtra("url"));
    }

    @Test
    public void screenCaptureAsksForOverlayThenStartsTheServiceWithTheScreenSize() {
        CollageScreenActivity activity = Robolectric.buildActivity(CollageScreenActivity.class).setup().get();
        // With overlay permission refused, the start button shows a dialog. Its 去开启 button leads
        // to the overlay settings screen; the looper is idled first so posted work runs before the
        // start is checked.
        ShadowSettings.setCanDrawOverlays(false);
        activity.findViewById(R.id.mCollScreenStart).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去开启");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());

        ShadowSettings.setCanDrawOverlays(true);
        activity.findViewById(R.id.mCollScreenStart).performClick();
        // With permission granted, the click requests screen capture for a result. Feeding back
        // RESULT_OK with a marker intent named "grant" lets the test confirm that the service
        // receives that exact result code and intent.
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent grant = new Intent("grant");
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, grant);
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(ScreenRecordService.class.getName(), service.getComponent().getClassName());
        assertEquals(Activity.RESULT_OK, service.getIntExtra("resultCode", 0));
        assertEquals("grant", ((Intent) service.getParcelableExtra("data")).getAction());
        android.util.DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        assertEquals(metrics.widthPixels, service.getIntExtra("mWidthPixels", 0));
        assertEquals(metrics.heightPixels, service.getIntExtra("mHeightPixels", 0));
        assertEquals(metrics.densityDpi, service.getIntExtra("mDensityDpi", 0));
    }

    @Test
    public void flashlightSwitchesTheTorchOfTheCameraWithAFlash() {
        // Camera "0" has no flash and only camera "1" reports FLASH_INFO_AVAILABLE. The torch
        // checks on "1" therefore prove the activity looks for a flash-capable camera rather than
        // taking the first one.
        CameraManager cameras = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics flash = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        shadowOf(cameras).addCamera("1", flash);

        ActivityController<FlashlightActivity> controller = Robolectric.buildActivity(FlashlightActivity.class).setup();
        FlashlightActivity activity = controller.get();
        assertEquals("手电筒", ((TextView) activity.findViewById(R.id.mTopTitle)).getText().toString());
        TextView toggle = activity.findViewById(R.id.mFlashSwitch);
        toggle.performClick();
        assertTrue(shadowOf(cameras).getTorchMode("1"));
        assertEquals("开", toggle.getText().toString());
        toggle.performClick();
        assertFalse(shadowOf(cameras).getTorchMode("1"));
        assertEquals("关", toggle.getText().toString());

        // The torch is switched on again before closing, so the final check shows that finishing
        // and destroying the activity turns it off.
        toggle.performClick();
        activity.findViewById(R.id.mTopClose).performClick();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        assertFalse(shadowOf(cameras).getTorchMode("1"));
    }

    @Test
    public void barrageShowsTheTextSizeColourAndSpeedSet() {
        BarrageActivity activity = Robolectric.buildActivity(BarrageActivity.class).setup().get();
        MarqueeView marquee = activity.findViewById(R.id.mMarqueeView);
        assertEquals(View.VISIBLE, marquee.getVisibility());
        View panel = activity.findViewById(R.id.mBarrageMoreRel);
        activity.findViewById(R.id.mBarrageMore).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The clicks below use the lists' child views, and those exist only after the lists have
        // been laid out.
        settle();

        ((EditText) activity.findViewById(R.id.mBarrageEt)).setText("小林生日快乐");
        RecyclerView sizes = activity.findViewById(R.id.mBrgRecycleView);
        // The adapter holds five text sizes; child 3 picks the fourth.
        assertEquals(5, sizes.getAdapter().getItemCount());
        sizes.getChildAt(3).performClick();
        ((RecyclerView) activity.findViewById(R.id.mBrgColorRecycleView)).getChildAt(2).performClick();
        View speed = activity.findViewById(R.id.mBarrageSeekBar);
        // This aims at 80% along the bar, treating the track as the width minus a half-height
        // inset at each end. For example, width 1000 and height 100 give 50 + 0.8 × 900 = 770.
        float x = speed.getHeight() / 2f + 0.8f * (speed.getWidth() - speed.getHeight());
        // A down event followed by an up event at the same point acts as a single tap on the bar.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            speed.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, speed.getHeight() / 2f, 0));
        }

        assertEquals("小林生日快乐", ReflectionHelpers.getField(marquee, "mText"));
        Paint paint = ReflectionHelpers.getField(marquee, "mPaint");
        // The fourth size must come out as 192 dp in pixels, within half a pixel.
        assertEquals(SizeUtils.dp2px(192f), paint.getTextSize(), 0.5f);
        assertEquals(activity.getColor(R.color.c_2), paint.getColor());
        // The tap at 80% of the bar must leave an animation duration of 3.
        assertEquals(3, marquee.getAnimDuration());
        activity.findViewById(R.id.mBrgClose).performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }
}
