/*
 * Drives the phone check end to end under Robolectric, from the start button to the result page's
 * repair cards and re-test. Before each test, setUp starts a local stub HTTP server, fakes a
 * gyroscope and two cameras, grants camera and call permissions, makes RxJava computation work run
 * on the scheduling thread, and pauses the Choreographer. The test then steps the detection screen
 * in 400 ms slices of looper time, answering each dialog and each screen started for result, until
 * the screen finishes. It keeps the intent sent to the result page and replays it to open that
 * page, where it polls for the repair group. tearDown stops the server and resets the RxJava
 * hooks, so neither carries over into the next test.
 */
package com.jaltevia.tool.ui.activity.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltevia.tool.R;
import com.jaltevia.stub.OpenPlatServer;
import com.jaltevia.tool.ui.activity.JsWebActivity;
import com.jaltevia.tool.ui.adapter.phone.AbNormalAllAdapter;
import com.jaltevia.tool.ui.mvp.model.AbNormalBean;
import com.jaltevia.tool.ui.mvp.model.PhoneSelfBean;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** The phone check from the start page through every check to the result page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhoneCheckTest {

    /**
     * Started before and stopped after every test; it binds the fixed OpenPlatServer.PORT, so it
     * must be stopped before the next test can bind that port again.
     */
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = OpenPlatServer.start(OpenPlatServer.PORT);
        // The host's hardware: a gyroscope, a back and a front camera; camera and call allowed.
        Application app = RuntimeEnvironment.getApplication();
        // The feature flag and the sensor list are separate fakes: declaring the feature does not
        // add a sensor to the SensorManager, so both are set.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE, true);
        shadowOf(app.getSystemService(SensorManager.class)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera ids 0 and 1 are registered with their facing, so the camera list reports one back
        // camera and one front camera.
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE);
        // Work scheduled on the computation scheduler then runs on the thread that schedules it,
        // not on background threads the test cannot step; tearDown undoes this.
        RxJavaPlugins.setComputationSchedulerHandler(s -> Schedulers.trampoline());
        // Frames come only as the clock moves, so the start button's endless breathing loop ends.
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Restores RxJava's default schedulers so the trampoline handler does not leak into other
        // tests in the same JVM.
        RxJavaPlugins.reset();
    }

    @Test
    public void startRunsEveryCheckAndEndsOnResultsWithRepairsAndRetest() throws Exception {
        // setup() runs create, start and resume, so the start button is laid out and clickable.
        PhoneStartActivity start = Robolectric.buildActivity(PhoneStartActivity.class).setup().get();
        start.findViewById(R.id.phone_systemstart_circle).performClick();
        Intent detection = shadowOf(start).getNextStartedActivity();
        assertEquals(PhoneDetectionActivity.class.getName(), detection.getComponent().getClassName());
        assertTrue(start.isFinishing());

        // Built from the intent the start page sent, so any extras it carried reach the detection
        // screen.
        PhoneDetectionActivity activity = Robolectric.buildActivity(PhoneDetectionActivity.class, detection).setup().get();
        List<String> calls = new ArrayList<>();
        Intent resultIntent = null;
        // At most 100 rounds of 400 ms, which is 40 s of looper time, and it stops as soon as the
        // detection screen finishes. In each round the clock moves, a dialog is answered, and then
        // every screen launched for a result is handled.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            answerDialog();
            ShadowActivity.IntentForResult started;
            // Drains the whole queue of launches made during this round, because one round of
            // idling can start more than one screen.
            while ((started = shadowOf(activity).getNextStartedActivityForResult()) != null) {
                Intent intent = started.intent;
                if (Intent.ACTION_CALL.equals(intent.getAction())) {
                    calls.add(intent.getDataString());
                    // Setting the call state to off-hook lets the call check see a call in
                    // progress after it dials.
                    shadowOf(activity.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
                } else if (intent.getComponent().getClassName().equals(PhoneAbnormalActivity.class.getName())) {
                    // The result page is not answered; its intent is kept so its lists can be
                    // checked and the page rebuilt from it.
                    resultIntent = intent;
                } else if (started.requestCode > 0) {
                    giveResult(activity, intent);
                }
            }
        }
        // Exactly one call, to 114; a second dial or a different number fails here.
        assertEquals(List.of("tel:114"), calls);
        assertNotNull(resultIntent);
        // The order of both lists is asserted, so names() keeps the order of the parcelled beans.
        List<String> unusual = names(resultIntent.getParcelableArrayListExtra("unusualList"));
        List<String> success = names(resultIntent.getParcelableArrayListExtra("successList"));
        // Robolectric's stand-in phone has no compass sensors, microphone, battery report, Wi-Fi
        // connection or proximity sensor; Bluetooth was skipped, so it is in neither list.
        assertEquals(List.of("指南针", "麦克风和喇叭", "电池", "无线Wi-fi", "距离传感器", "陀螺仪"), unusual);
        assertEquals(List.of("按键功能", "通话功能", "触摸屏功能", "屏幕显示", "前置摄像头", "后置摄像头"), success);

        // The result page: the gyroscope among the abnormal items, repair plans for them from the repair API.
        PhoneAbnormalActivity result = Robolectric.buildActivity(PhoneAbnormalActivity.class, resultIntent).setup().get();
        AbNormalAllAdapter adapter = (AbNormalAllAdapter) ((RecyclerView) result.findViewById(R.id.abnormal_recycle)).getAdapter();
        AbNormalBean repairs = null;
        // Polls for up to 200 rounds. Each round sleeps 20 ms of real time so work on other
        // threads can finish, and then idles the main looper so anything they posted to it runs.
        // The loop ends once the bean with typeId 2 appears.
        for (int i = 0; i < 200 && repairs == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            for (AbNormalBean bean : adapter.getData()) {
                if (bean.typeId == 2) {
                    repairs = bean;
                }
            }
        }
        assertNotNull(repairs);
        // One repair entry per abnormal item, in the same order, which the next line relies on
        // when it indexes the repairs by the gyroscope's position.
        assertEquals(unusual.size(), repairs.list.size());
        // The gyroscope is the sixth abnormal item, index 5, so repairs.list.get(5) must carry the
        // malfunction name "故障0".
        assertEquals("故障0", repairs.list.get(unusual.indexOf("陀螺仪")).malfunctionName);
        // The first adapter item is the header; with six abnormal items its text must be "6项异常问题".
        assertEquals(unusual.size() + "项异常问题", adapter.getData().get(0).abNormalName);

        // A repair card opens its order page in the app's browser.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView list = result.findViewById(R.id.abnormal_recycle);
        ((RecyclerView) list.findViewById(R.id.item_phone_abnormal_recommend_reycle)).getChildAt(0).performClick();
        Intent order = shadowOf(result).getNextStartedActivity();
        assertEquals(JsWebActivity.class.getName(), order.getComponent().getClassName());
        // The browser page receives the first repair's urlToOrder under the "url" extra.
        assertEquals(repairs.list.get(0).urlToOrder, order.getStringExtra("url"));

        // Re-test opens a new check, which closes this result page.
        list.findViewById(R.id.item_phone_abnormal_top_detection).performClick();
        Intent retest = shadowOf(result).getNextStartedActivity();
        assertEquals(PhoneDetectionActivity.class.getName(), retest.getComponent().getClassName());
        // The result page finishes only after the new detection screen has gone through setup, so
        // it is built here before the finishing check.
        Robolectric.buildActivity(PhoneDetectionActivity.class, retest).setup();
        assertTrue(result.isFinishing());
    }

    /**
     * Uses name when it is set and falls back to malfunctionName, so beans of either kind give a
     * label; a bean with both null adds null.
     */
    private static List<String> names(List<PhoneSelfBean> beans) {
        List<String> names = new ArrayList<>();
        for (PhoneSelfBean bean : beans) {
            names.add(bean.name != null ? bean.name : bean.malfunctionName);
        }
        return names;
    }

    /** Answers what the user is asked: skip Bluetooth, press a volume key, dial, call audio normal. */
    private static void answerDialog() {
        // The latest dialog may already have been answered and dismissed in an earlier round, so
        // only a showing dialog is acted on.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        // Picks the answer by the dialog's title text. Unknown titles fall through to the confirm
        // button.
        String title = ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString();
        switch (title) {
            case "请连接蓝牙":
                dialog.findViewById(R.id.btn_cancel).performClick();
                break;
            case "请按音量键":
                // The key event goes straight to the dialog's onKeyDown, as if the user pressed
                // volume up while the dialog has focus.
                dialog.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
                break;
            default:
                // Covers every other prompt, for example the dial prompt and the call-audio
                // question, by pressing confirm.
                dialog.findViewById(R.id.btn_confirm).performClick();
        }
    }

    /** Gives back each check screen's result: touch done, colours normal, camera confirmed, gyroscope abnormal. */
    private static void giveResult(Activity activity, Intent started) {
        // The reply depends on the class name of the launched screen; an unknown screen gets an
        // empty data intent.
        String screen = started.getComponent().getClassName();
        Intent data = new Intent();
        if (screen.equals(PhoneSelfOntouChActivity.class.getName())) {
            data.putExtra("touch_statu", 0);
        } else if (screen.equals(PhoneSelfScreenChActivity.class.getName())) {
            data.putExtra("status", 0);
        } else if (screen.equals(PhoneCameraActivity.class.getName())) {
            // A missing "status" extra counts as 1, the front camera. For status 1 the reply is
            // front=0 and back=3; for any other value it is front=3 and back=0, so only the camera
            // under test is marked confirmed.
            boolean front = started.getIntExtra("status", 1) == 1;
            data.putExtra("front", front ? 0 : 3).putExtra("back", front ? 3 : 0);
        } else if (screen.equals(GyroSenerActivity.class.getName())) {
            data.putExtra("gyrosStatus", 1);
        }
        // Delivers RESULT_OK with the data through onActivityResult of the launching activity,
        // matched to its request.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, data);
    }
}
