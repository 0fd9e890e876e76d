package com.jaltevia.tool.ui.activity.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The speed test against the loopback speed-test stub (jkx.SPEEDTEST, jkx.URL_IP). */
@RunWith(RobolectricTestRunner.class)
public class SpeedTestJobTest {

    static final int PORT = URI.create(System.getProperty("jkx.SPEEDTEST")).getPort();

    /** Runs the main looper (its clock along with real time) while work goes on in the background, until done or timeout. */
    static boolean idleUntil(BooleanSupplier done, long ms) throws InterruptedException {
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
            assertTrue(idleUntil(() -> (next[0] = shadowOf(c.get()).getNextStartedActivity()) != null, 40_000));
            assertEquals(SpeedTInfoActivity.class.getName(), next[0].getComponent().getClassName());

            SpeedTEntity e = new Gson().fromJson(next[0].getStringExtra("data"), SpeedTEntity.class);
            assertTrue("latency from ping", e.getDelayed() > 0);
            // both files are read well within 8 s: Mb = bytes * 8 / 1e6 over at most 8 s
            assertTrue("download", e.getDown() > 0 && e.getDown() >= server.downloaded.get() * 8 / 1e6 / 8.5);
            // 4 threads post 150 KB each per request for 8 s: Mb = KB / 1000 * 8 over 8 s and a little more
            double kb = server.uploaded.get() / 1024.0;
            assertTrue("upload " + e.getUp() + " for " + kb + " KB", e.getUp() > kb / 1000 * 8 / 10 && e.getUp() < kb / 1000 * 8 / 7.9);
            assertEquals("127.0.0.1", e.getOutIp());
            assertEquals("本机网络", e.getName());
            c.pause().stop().destroy();

            Activity info = Robolectric.buildActivity(SpeedTInfoActivity.class, next[0]).setup().get();
            assertEquals(e.getDelayed() + "ms", ((TextView) info.findViewById(R.id.mSpeedDelayedTv)).getText().toString());
            assertEquals("127.0.0.1", ((TextView) info.findViewById(R.id.mNetOutIp)).getText().toString());

            Activity his = Robolectric.buildActivity(SpeetTHisActivity.class).setup().get();
            RecyclerView list = his.findViewById(R.id.mSpeedTHisRecycleView);
            assertEquals(1, list.getAdapter().getItemCount());
            assertEquals(e.getTime(), ((TextView) list.getChildAt(0).findViewById(R.id.mSpeedHTime)).getText().toString());
            his.findViewById(R.id.mTopShare).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, list.getAdapter().getItemCount());
            assertTrue(GreenUtils.getInstance().listSpeed().isEmpty());
        } finally {
            server.stop();
        }
    }

    @Test
    public void withTheServerStoppedStartCrashesNothing() throws Exception {
        List<Throwable> errors = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            ActivityController<SpeedTActivity> c = Robolectric.buildActivity(SpeedTActivity.class).setup();
            c.get().findViewById(R.id.mSpeedStart).performClick();
            idleUntil(() -> false, 3_000);
            assertEquals(new ArrayList<Throwable>(), errors);
            assertFalse(c.get().isFinishing());
            // the test ends with zeros (or stays in a phase); nothing is made up
            for (SpeedTEntity e : GreenUtils.getInstance().listSpeed()) {
                assertNull(e.getOutIp());
                assertEquals(0, e.getDown() + e.getUp(), 0);
            }
            c.pause().stop().destroy();
        } finally {
            RxJavaPlugins.reset();
        }
    }
}
