/*
 * Runs the speed-test screen against a loopback server started on the port named by the
 * jkx.SPEEDTEST property. It then follows the resulting record through the info screen, the
 * history list and the clearing of that history. A second test leaves the server stopped, collects
 * RxJava's otherwise unhandled errors in a list and checks that the run still ends in one saved
 * record of zeros. idleUntil here takes a timeout in milliseconds and returns false instead of
 * failing, unlike ToolScreens' version.
 */
package com.jaltevia.tool.ui.activity.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jaltevia.stub.SpeedTestServer;
import com.jaltevia.tool.R;
import com.jaltevia.tool.ui.mvp.model.SpeedTEntity;
import com.jaltevia.tool.utilstool.GreenUtils;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The speed test against the loopback speed-test stub (jkx.SPEEDTEST, jkx.URL_IP). */
@RunWith(RobolectricTestRunner.class)
public class SpeedTestJobTest {

    /**
     * Only the port of the property's URI is used, so the server listens where the app's address
     * points; if the property is unset, URI.create(null) throws and class initialisation fails.
     */
    static final int PORT = URI.create(System.getProperty("jkx.SPEEDTEST")).getPort();

    /** Runs the main looper (its clock along with real time) while work goes on in the background, until done or timeout. */
    static boolean idleUntil(BooleanSupplier done, long ms) throws InterruptedException {
        // Each round advances the looper clock by 20 ms and sleeps 20 ms of real time, so timers
        // on the main looper and work on background threads progress at about the same pace.
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startTestsPingDownloadUploadThenShowsSavesAndClearsTheResult() throws Exception {
        SpeedTestServer server = SpeedTestServer.start(PORT);
        try {
            ActivityController<SpeedTActivity> c = Robolectric.buildActivity(SpeedTActivity.class).setup();
            c.get().findViewById(R.id.mSpeedStart).performClick();
            Intent[] next = new Intent[1];
            // The one-element array lets the lambda hand back the intent it found, since a lambda
            // can only capture effectively final locals.
            assertTrue(idleUntil(() -> (next[0] = shadowOf(c.get()).getNextStartedActivity()) != null, 40_000));
            assertEquals(SpeedTInfoActivity.class.getName(), next[0].getComponent().getClassName());

            // The whole result reaches the info screen as JSON in the "data" extra, so the test
            // reads it back the same way.
            SpeedTEntity e = new Gson().fromJson(next[0].getStringExtra("data"), SpeedTEntity.class);
            assertTrue("latency from ping", e.getDelayed() > 0);
            // both files are read well within 8 s: Mb = bytes * 8 / 1e6 over at most 8 s
            assertTrue("download", e.getDown() > 0 && e.getDown() >= server.downloaded.get() * 8 / 1e6 / 8.5);
            // 4 threads post 150 KB each per request for 8 s: Mb = KB / 1000 * 8 over 8 s and a little more
            double kb = server.uploaded.get() / 1024.0;
            // Worked example: 12,000 KB uploaded is 96 Mb, so the reported speed must lie between
            // 9.6 and about 12.15.
            assertTrue("upload " + e.getUp() + " for " + kb + " KB", e.getUp() > kb / 1000 * 8 / 10 && e.getUp() < kb / 1000 * 8 / 7.9);
            assertEquals("127.0.0.1", e.getOutIp());
            assertEquals("本机网络", e.getName());
            // The speed screen is torn down before the info screen is built from the same intent.
            c.pause().stop().destroy();

            Activity info = Robolectric.buildActivity(SpeedTInfoActivity.class, next[0]).setup().get();
            assertEquals(e.getDelayed() + "ms", ((TextView) info.findViewById(R.id.mSpeedDelayedTv)).getText().toString());
            assertEquals("127.0.0.1", ((TextView) info.findViewById(R.id.mNetOutIp)).getText().toString());

            Activity his = Robolectric.buildActivity(SpeetTHisActivity.class).setup().get();
            RecyclerView list = his.findViewById(R.id.mSpeedTHisRecycleView);
            // The history list reads the store where the run saved its record, so exactly one row
            // appears and its time matches the record.
            assertEquals(1, list.getAdapter().getItemCount());
            assertEquals(e.getTime(), ((TextView) list.getChildAt(0).findViewById(R.id.mSpeedHTime)).getText().toString());
            his.findViewById(R.id.mTopShare).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
            // Confirming the dialog clears the history; idle runs the posted work before the
            // counts are read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, list.getAdapter().getItemCount());
            // Checks the store itself, not just the adapter, so the clear also reached the saved
            // data.
            assertTrue(GreenUtils.getInstance().listSpeed().isEmpty());
        } finally {
            server.stop();
        }
    }

    /** SpeedUtils reads the host's clock, which stands still here, so the failed download measures 0 bytes in 0 ms. */
    @Test
    @Config(instrumentedPackages = "com.jaltevia.tool.utilstool")
    public void withTheServerStoppedStartEndsWithAZeroRecordAndCrashesNothing() throws Exception {
        List<Throwable> errors = new ArrayList<>();
        // Errors that RxJava cannot deliver to any subscriber go to this list instead of the
        // default handler; an empty list shows that none arose.
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            ActivityController<SpeedTActivity> c = Robolectric.buildActivity(SpeedTActivity.class).setup();
            c.get().findViewById(R.id.mSpeedStart).performClick();
            Intent[] next = new Intent[1];
            // The looper runs without moving the clock.
            for (int i = 0; i < 1500 && (next[0] = shadowOf(c.get()).getNextStartedActivity()) == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals(SpeedTInfoActivity.class.getName(), next[0].getComponent().getClassName());
            assertEquals(new ArrayList<Throwable>(), errors);
            // Nothing may be logged under EventBus's tag during the failed run.
            assertEquals(new ArrayList<ShadowLog.LogItem>(), ShadowLog.getLogsForTag("EventBus"));
            // the test ends with zeros; nothing is made up
            List<SpeedTEntity> saved = GreenUtils.getInstance().listSpeed();
            assertEquals(1, saved.size());
            assertNull(saved.get(0).getOutIp());
            // A delta of 0 requires download and upload to add up to exactly zero.
            assertEquals(0, saved.get(0).getDown() + saved.get(0).getUp(), 0);
            c.pause().stop().destroy();
        } finally {
            // Resetting the plugins keeps the collecting handler from staying in place after this
            // test.
            RxJavaPlugins.reset();
        }
    }
}
