/*
 * Drives the watermark remover against a loopback parse server. Before each test the server starts
 * on the port of jkx.URL_VIDEO, storage permissions are granted and a fresh WaterMarkActivity is
 * set up; after each test the server stops. paste enters text and taps start, parse also waits for
 * the download button, and downloadAndCheck runs the download service the app starts and compares
 * the file with bytes fetched straight from the parsed URL. server.requests holds one "METHOD
 * /path" string per request, which the tests use to see which endpoint was hit and whether
 * anything was sent.
 */
package com.jaltevia.tool.ui.activity.tool;

import static com.jaltevia.tool.ui.activity.tool.SpeedTestJobTest.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltevia.stub.VideoParseServer;
import com.jaltevia.tool.R;
import com.jaltevia.tool.ui.mvp.presenter.IWaterPresenter;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;

/** The watermark remover against the loopback parse stub (jkx.URL_VIDEO, URL_VIDEO2, URL_VIDEO3). */
@RunWith(RobolectricTestRunner.class)
public class WaterMarkJobTest {

    private VideoParseServer server;
    private WaterMarkActivity a;

    @Before
    public void open() throws Exception {
        // Only the port is taken from the property; requests to /video, /video2 and /video3 all
        // land on this one server.
        server = VideoParseServer.start(URI.create(System.getProperty("jkx.URL_VIDEO")).getPort());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        a = Robolectric.buildActivity(WaterMarkActivity.class).setup().get();
    }

    @After
    public void stop() {
        // Stopping in @After frees the port for the next test even when this one fails.
        server.stop();
    }

    /** Text of the last toast (ToastUtils puts it in a view of its own) */
    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Returns null when no toast has been shown since the last reset.
        return t == null ? null : ((TextView) t.getView().findViewById(android.R.id.message)).getText().toString();
    }

    private void paste(String text) {
        ((EditText) a.findViewById(R.id.mWaterMarkEt)).setText(text);
        a.findViewById(R.id.mWaterMarkStart).performClick();
        // idle runs only the tasks already due, enough for the synchronous refusals; a network
        // parse needs the timed wait in parse.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void parse(String text) throws Exception {
        paste(text);
        // The download button becoming visible marks a successful parse; the wait is capped at 10
        // s.
        assertTrue(idleUntil(() -> a.findViewById(R.id.mWmUrlLoadVideo).getVisibility() == View.VISIBLE, 10_000));
    }

    /** Taps download, runs the download service the app starts, and checks the file against the served bytes. */
    private void downloadAndCheck() throws Exception {
        a.findViewById(R.id.mWmUrlLoadVideo).performClick();
        // FileDownloader starts its service (in this process) from its own thread; the host runs it
        assertTrue(idleUntil(() -> {
            // Robolectric only records service intents, so building the service and calling
            // startCommand is what actually runs the download; each round picks up any newly
            // started service.
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (service != null) {
                Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, service).create().startCommand(0, 1);
            }
            return "视频下载完成".equals(toast());
        }, 10_000));
        byte[] served;
        try (InputStream in = new URL(a.getMDyLoadUrl()).openStream()) {
            // The expected bytes are fetched from the URL the activity parsed, so the check does
            // not depend on what the server serves.
            served = in.readAllBytes();
        }
        // Exactly one file named "Jkx-", 14 digits and ".mp4" must exist in the download folder.
        File[] files = new File(Environment.getExternalStorageDirectory(), "JkxTool/download").listFiles((d, n) -> n.matches("Jkx-\\d{14}\\.mp4"));
        assertEquals(1, files.length);
        assertArrayEquals(served, Files.readAllBytes(files[0].toPath()));
        // Deleting the file and resetting toasts lets a second download in the same test find one
        // file and wait for a fresh completion toast.
        files[0].delete();
        ShadowToast.reset();
    }

    @Test
    public void pastedLinksParseByGetOrPostAndDownloadTheVideo() throws Exception {
        parse("看看 https://v.douyin.example/AbC12/ 复制");
        assertEquals("GET /video", server.requests.get(0));
        downloadAndCheck();
        // After a successful download the input field is cleared.
        assertEquals("", ((EditText) a.findViewById(R.id.mWaterMarkEt)).getText().toString());

        parse("https://www.bilibili.example/video/BV1Xy");
        // contains rather than an index, because the list also holds the first parse and any later
        // requests.
        assertTrue(server.requests.contains("POST /video3"));
        downloadAndCheck();
    }

    @Test
    public void otherSitesAndEmptyTextAreRefusedAndTheOtherAnswerShapeIsRead() throws Exception {
        paste("https://example.org/x");
        assertEquals("暂不支持解析链接", toast());
        // On a refused link the result panel stays hidden and start stays enabled for another try.
        assertEquals(View.GONE, a.findViewById(R.id.mWMUrlScLl).getVisibility());
        assertTrue(a.findViewById(R.id.mWaterMarkStart).isEnabled());
        paste("");
        assertEquals("请输入正确视频链接", toast());
        // Neither refused input sent a request.
        assertTrue(server.requests.isEmpty());

        // URL_VIDEO2 answers {"jieguo":"success","bofangurl":...}
        parse("西瓜 https://www.ixigua.example/v/XgA1");
        assertEquals("POST /video2", server.requests.get(0));
        // The download URL comes from the play-URL field of this other answer shape.
        assertTrue(a.getMDyLoadUrl().endsWith("/v/XgA1.mp4"));
    }

    /** A GET answer without "code" (the shape URL_VIDEO2 gives) ends the parse as failed; an answer after the screen closed is dropped. */
    @Test
    public void aGetAnswerWithoutACodeFailsTheParseAndOneAfterClosingIsDropped() throws Exception {
        // The presenter is driven directly with URL_VIDEO2's base followed by a link, so a GET
        // reaches the endpoint whose answer has no "code".
        IWaterPresenter p = new IWaterPresenter();
        p.attachView(a);
        p.requestWater(System.getProperty("jkx.URL_VIDEO2") + "https://v.douyin.example/AbC12/");
        assertTrue(idleUntil(() -> "解析失败".equals(toast()), 5_000));

        ActivityController<WaterMarkActivity> c = Robolectric.buildActivity(WaterMarkActivity.class).setup();
        ((EditText) c.get().findViewById(R.id.mWaterMarkEt)).setText("https://v.douyin.example/AbC12/");
        c.get().findViewById(R.id.mWaterMarkStart).performClick();
        // The screen is destroyed right after the tap, before the answer can arrive.
        c.pause().stop().destroy();
        // the looper runs while the answer comes back
        idleUntil(() -> false, 1_500);
        // Two requests, the presenter's and the closed screen's, show that the second request went
        // out even though its answer is dropped.
        assertEquals(2, server.requests.size());
    }
}
