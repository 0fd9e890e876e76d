/*
 * Robolectric tests for the phone self-check screens. They cover the touch board, the colour
 * screen, the camera and gyroscope screens, and the compass, call and fingerprint checks run from
 * PhoneDetectionActivity. They also cover the result screen and the inspection screen. Each screen
 * is driven through its real views or callbacks. Results are read the way a caller reads them:
 * through assertResult from the finishing activity's result code and int extra, or from the status
 * fields in PhoneDetectionAdapter's data. The fixed 360x640 dp xhdpi qualifiers keep view sizes,
 * and so the touch geometry, the same on every run.
 */
package com.jaltevia.tool.ui.activity.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltevia.tool.R;
import com.jaltevia.tool.ui.adapter.phone.AbNormalAllAdapter;
import com.jaltevia.tool.ui.adapter.phone.PhoneDetectionAdapter;
import com.jaltevia.tool.ui.event.FinishEvent;
import com.jaltevia.tool.ui.mvp.model.AbNormalBean;
import com.jaltevia.tool.ui.mvp.model.PhoneSelfBean;
import com.jaltevia.tool.ui.weight.phone.BorderTouchViewTwo;
import com.jaltevia.tool.ui.weight.phone.camera.CameraManager;
import com.jaltevia.tool.utilstool.phonedetection.PhoneSelfUtils;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowServiceManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The phone check's own screens, each started as the detection screen starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhoneCheckScreensTest {

    /**
     * The board is split by cs (22 dp) margins into a 4 x 6 grid of parts. The test traces the
     * four border lines, three inner horizontal lines and two inner vertical segments, and only
     * the last stroke finishes the activity with touch_statu 0. Pressing back on a new board
     * finishes it with 3 instead.
     */
    @Test
    public void touchBoardTracedAlongEveryLineReturnsZeroAndBackReturnsThree() {
        PhoneSelfOntouChActivity activity = Robolectric.buildActivity(PhoneSelfOntouChActivity.class).setup().get();
        View board = activity.findViewById(R.id.touch_border);
        float w = board.getWidth();
        float h = board.getHeight();
        float cs = DensityUtil.dp2px(22);
        // At xhdpi cs is 44 px, so a board 720 px wide would give partW = (720 - 88) / 4 = 158 px.
        float partW = (w - 2 * cs) / 4;
        float partH = (h - 2 * cs) / 6;
        // The top and bottom lines run at y = cs and y = h - cs across nearly the full width.
        swipe(board, 1, cs, w - 1, cs);
        swipe(board, 1, h - cs, w - 1, h - cs);
        // The side lines run at x = cs and x = w - cs, from 2cs + 1 down to h - 2cs - 1.
        swipe(board, cs, 2 * cs + 1, cs, h - 2 * cs - 1);
        swipe(board, w - cs, 2 * cs + 1, w - cs, h - 2 * cs - 1);
        // Rows 1, 3 and 5 give y = cs + partH, cs + 3 partH and cs + 5 partH, each drawn from the
        // first to the third column line.
        for (int row = 1; row <= 5; row += 2) {
            swipe(board, cs + partW, cs + row * partH, cs + 3 * partW - 1, cs + row * partH);
        }
        // After these seven strokes the hint text is gone, but the board is not yet complete.
        assertTrue(activity.findViewById(R.id.phone_top_text).getVisibility() == View.GONE);
        assertTrue(!activity.isFinishing());
        // The inner vertical segments are x = cs + partW between rows 1 and 3, and x = cs + 3
        // partW between rows 3 and 5; the second one completes the board.
        swipe(board, cs + partW, cs + partH + 1, cs + partW, cs + 3 * partH - 1);
        swipe(board, cs + 3 * partW, cs + 3 * partH + 1, cs + 3 * partW, cs + 5 * partH - 1);
        assertResult(activity, "touch_statu", 0);

        PhoneSelfOntouChActivity back = Robolectric.buildActivity(PhoneSelfOntouChActivity.class).setup().get();
        // A single back-key ACTION_DOWN is enough to finish with result 3.
        back.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertResult(back, "touch_statu", 3);
    }

    /**
     * Builds the board in code rather than from a layout, lays it out at 720 x 1280 and renders
     * it; native graphics mode is needed to get real pixels. The pixel at (cs, cs), which is 44 px
     * at xhdpi, must have the cccccc colour.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void touchBoardMadeInCodeDrawsItsGrid() {
        BorderTouchViewTwo board = new BorderTouchViewTwo(RuntimeEnvironment.getApplication());
        board.layout(0, 0, 720, 1280);
        Bitmap shot = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        board.draw(new Canvas(shot));
        int cs = DensityUtil.dp2px(22);
        assertEquals(board.getResources().getColor(R.color.cccccc), shot.getPixel(cs, cs));
    }

    /**
     * Three clicks step the background through the three colours in order. The fourth click opens
     * the 屏幕显示是否正常 dialog, and its confirm button finishes with status 0.
     */
    @Test
    public void colourScreenShowsGreenOrangeBlueThenNormalReturnsZero() {
        PhoneSelfScreenChActivity activity = Robolectric.buildActivity(PhoneSelfScreenChActivity.class).setup().get();
        View screen = activity.findViewById(R.id.phone_screen_ll_bras);
        int[] colours = {R.color.detetion_screen_there, R.color.ff5e2c, R.color.detetion_screen_four};
        for (int colour : colours) {
            screen.performClick();
            assertEquals(activity.getResources().getColor(colour), ((ColorDrawable) screen.getBackground()).getColor());
        }
        screen.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("屏幕显示是否正常", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertResult(activity, "status", 0);
    }

    /**
     * Camera 0 is registered with the default CameraInfo, which faces back, and camera 1 as front.
     * The screen must open camera 1, start preview on the SurfaceView's holder, and preview again
     * after a pause and resume.
     */
    @Test
    public void cameraScreenPreviewsConfirmReturnsItsStatusAndCloseFinishes() {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowCamera.addCameraInfo(1, front);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneCameraActivity.class)
                .putExtra("status", 1).putExtra("only_decetion", true);

        ActivityController<PhoneCameraActivity> controller = Robolectric.buildActivity(PhoneCameraActivity.class, intent).setup();
        PhoneCameraActivity activity = controller.get();
        // Advances 400 ms of looper time so delayed work posted during setup has run before
        // CameraManager is asked for the camera.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Camera camera = CameraManager.getInstance().getCamera();
        assertNotNull(camera);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(camera).isPreviewing());
        assertEquals(((SurfaceView) activity.findViewById(R.id.camera_layout)).getHolder(), shadowOf(camera).getPreviewDisplay());
        // Back on the screen (e.g. after the home key) the camera is opened again and previews.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(shadowOf(CameraManager.getInstance().getCamera()).isPreviewing());
        activity.findViewById(R.id.btn_confirm).performClick();
        // Confirm finishes with RESULT_OK, with front 0 and back 3 in the result intent.
        assertResult(activity, "front", 0);
        assertEquals(3, shadowOf(activity).getResultIntent().getIntExtra("back", -1));

        // A second instance with the same intent, closed with the top close button instead, only
        // has to finish.
        PhoneCameraActivity closed = Robolectric.buildActivity(PhoneCameraActivity.class, intent).setup().get();
        closed.findViewById(R.id.mTopClose).performClick();
        assertTrue(closed.isFinishing());
    }

    /**
     * Setup registers exactly one sensor listener for the added gyroscope. The cancel button
     * finishes with gyrosStatus 1, and after destroy no listener is left.
     */
    @Test
    public void gyroscopeScreenOpensAndReturnsTheAnswer() {
        SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));
        ActivityController<GyroSenerActivity> controller = Robolectric.buildActivity(GyroSenerActivity.class).setup();
        GyroSenerActivity activity = controller.get();
        assertNotNull(activity.findViewById(R.id.gyrosurfaceview_layout));
        assertEquals(1, shadowOf(sensors).getListeners().size());
        activity.findViewById(R.id.btn_cancel).performClick();
        assertResult(activity, "gyrosStatus", 1);
        // Once the screen is gone, the gyroscope is no longer listened to.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    /**
     * With an accelerometer and a magnetic sensor present, PhoneDetectionActivity registers
     * listeners at setup. A high-accuracy report to the first listener sets the first list item to
     * status 0 and removes every listener.
     */
    @Test
    public void compassCheckReportsNormalAndStopsListening() {
        SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        PhoneDetectionActivity activity = Robolectric.buildActivity(PhoneDetectionActivity.class).setup().get();
        // The sensor argument is null; only the accuracy value is supplied.
        shadowOf(sensors).getListeners().get(0).onAccuracyChanged(null, SensorManager.SENSOR_STATUS_ACCURACY_HIGH);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.phone_detection_recycle);
        assertEquals(0, ((PhoneDetectionAdapter) list.getAdapter()).getData().get(0).status);
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    /**
     * The call listener's onClick only needs some view of the activity, and it dials the asserted
     * number with ACTION_CALL. Moving the shadow TelephonyManager to OFFHOOK then shows the
     * 通话语音是否正常 dialog, and its cancel button sets the 通话功能 item to status 1.
     */
    @Test
    public void callCheckDialsAndReportsTheAnswerOnOffHook() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        PhoneDetectionActivity activity = Robolectric.buildActivity(PhoneDetectionActivity.class).setup().get();
        new CallPermissionClickListener(activity).onClick(activity.findViewById(R.id.phone_detection_back));
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:114", call.getDataString());

        // Setting the call state on the shadow notifies the registered PhoneStateListeners, and
        // that is what brings up the dialog.
        shadowOf(activity.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog asked = null;
        // Several dialogs may have been shown; the loop keeps the last showing dialog with that
        // title.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView title = dialog.findViewById(R.id.tv_title);
            if (dialog.isShowing() && title != null && "通话语音是否正常".contentEquals(title.getText())) {
                asked = dialog;
            }
        }
        assertNotNull(asked);
        asked.findViewById(R.id.btn_cancel).performClick();
        RecyclerView list = activity.findViewById(R.id.phone_detection_recycle);
        for (PhoneSelfBean bean : ((PhoneDetectionAdapter) list.getAdapter()).getData()) {
            if ("通话功能".equals(bean.name)) {
                assertEquals(1, bean.status);
            }
        }
    }

    /**
     * The shadow FingerprintManager reports hardware and one enrolled fingerprint, and the
     * keyguard is secure. Granting permission through FingerprintPermissionCallback shows the 指纹检测
     * prompt. A successful match then closes it and sets 指纹功能 to 0.
     */
    @Test
    public void fingerprintCheckPromptsAndReportsTheMatch() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowFingerprintManager fingerprint = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprint.setIsHardwareDetected(true);
        fingerprint.setDefaultFingerprints(1);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        PhoneDetectionActivity activity = Robolectric.buildActivity(PhoneDetectionActivity.class).setup().get();
        new FingerprintPermissionCallback(activity).onGranted(Collections.emptyList());
        shadowOf(Looper.getMainLooper()).idle();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("指纹检测", ((TextView) prompt.findViewById(R.id.tv_title)).getText().toString());

        // authenticationSucceeds calls onAuthenticationSucceeded on the callback of the pending
        // authentication.
        fingerprint.authenticationSucceeds();
        assertTrue(!prompt.isShowing());
        RecyclerView list = activity.findViewById(R.id.phone_detection_recycle);
        for (PhoneSelfBean bean : ((PhoneDetectionAdapter) list.getAdapter()).getData()) {
            if ("指纹功能".equals(bean.name)) {
                assertEquals(0, bean.status);
            }
        }
    }

    /**
     * With the fingerprint system service made unavailable, supportFingerprint must return false.
     */
    @Test
    public void fingerprintIsUnsupportedWithoutTheService() {
        ShadowServiceManager.setServiceAvailability(Context.FINGERPRINT_SERVICE, false);
        assertFalse(PhoneSelfUtils.supportFingerprint(RuntimeEnvironment.getApplication()));
    }

    /**
     * An empty unusual list plus the full PhoneSelfUtils.phoneList as successes gives a first row
     * of 您的手机非常健康, a second row with typeId 3, and a visible share button.
     */
    @Test
    public void healthyResultShowsShareAndNoRepairs() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneAbnormalActivity.class)
                .putParcelableArrayListExtra("unusualList", new ArrayList<PhoneSelfBean>())
                .putParcelableArrayListExtra("successList", PhoneSelfUtils.phoneList(RuntimeEnvironment.getApplication()));
        PhoneAbnormalActivity activity = Robolectric.buildActivity(PhoneAbnormalActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<AbNormalBean> rows = ((AbNormalAllAdapter) ((RecyclerView) activity.findViewById(R.id.abnormal_recycle)).getAdapter()).getData();
        assertEquals("您的手机非常健康", rows.get(0).abNormalName);
        assertEquals(3, rows.get(1).typeId);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.item_phone_abnormal_top_share).getVisibility());
    }

    /**
     * Posting a FinishEvent on the default EventBus and idling the looper must finish the
     * inspection screen.
     */
    @Test
    public void inspectionScreenOpensAndClosesOnFinishEvent() {
        PhoneInspectionActivity activity = Robolectric.buildActivity(PhoneInspectionActivity.class).setup().get();
        assertTrue(!activity.isFinishing());
        EventBus.getDefault().post(new FinishEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /**
     * Reads the result as a caller would: the activity must be finishing with RESULT_OK, and the
     * -1 default makes a missing extra fail the check.
     */
    private static void assertResult(Activity activity, String key, int status) {
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(status, shadowOf(activity).getResultIntent().getIntExtra(key, -1));
    }

    /** A finger drawn from one point to another in 4 px steps. */
    private static void swipe(View view, float x0, float y0, float x1, float y1) {
        // Every event uses the same down and event time t.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // One ACTION_MOVE for each 4 px along the longer axis, plus one, with the last move
        // landing exactly on (x1, y1); a 632 px horizontal stroke gives 632 / 4 + 1 = 159 moves.
        int steps = (int) (Math.max(Math.abs(x1 - x0), Math.abs(y1 - y0)) / 4) + 1;
        for (int i = 1; i <= steps; i++) {
            float x = x0 + (x1 - x0) * i / steps;
            float y = y0 + (y1 - y0) * i / steps;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x1, y1, 0));
    }
}
