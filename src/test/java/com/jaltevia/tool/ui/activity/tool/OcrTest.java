/*
 * Tests the OCR flow with native graphics. picture() draws lines of text onto a white 1200×500 PNG
 * in the cache directory, and the system property "jkx.CAMERA_PICTURE" is set to that file for the
 * camera screens and cleared in finally so it does not carry into other tests. One test goes from
 * OcrActivity through the torch and the shot to OcrCropActivity and the dialog with the recognised
 * words. Another takes BdOcrActivity through CameraActivity to the crop screen and the toast for a
 * blank page, and the last parses recognition results straight into OcrEntity. Waiting for
 * recognition relies on a latch queued on CameraThreadPool, followed by idling the main looper.
 */
package com.jaltevia.tool.ui.activity.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.baidu.ocr.ui.camera.CameraThreadPool;
import com.google.gson.Gson;
import com.jaltevia.tool.R;
import com.jaltevia.tool.ui.activity.baidu.RecognizeService;
import com.jaltevia.tool.ui.dialog.IosPTvDialog;
import com.jaltevia.tool.ui.mvp.model.OcrEntity;
import com.jaltevia.tool.utils.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** OCR: camera screen, crop screen and recognition (Tesseract behind the cloud stand-in). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OcrTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /** A white picture, with each line of text in large black letters. */
    private File picture(String name, String... lines) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(1200, 500, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(120);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        for (int i = 0; i < lines.length; i++) {
            // Each line is centred horizontally. Baselines are 300 + 180·i − 90·(n−1): two lines
            // sit at 210 and 390, and one line sits at 300. With no lines the picture stays blank
            // white.
            new Canvas(bitmap).drawText(lines[i], (1200 - paint.measureText(lines[i])) / 2, 300 + 180 * i - 90 * (lines.length - 1), paint);
        }
        File file = new File(app.getCacheDir(), name);
        // Try-with-resources closes the stream even if compress fails; PNG is lossless, so the
        // quality argument has no effect.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Colour in the middle of the icon: the torch-on icon is a filled circle, the off one a ring. */
    private int centre(ImageView icon) {
        Bitmap bitmap = ((BitmapDrawable) icon.getDrawable()).getBitmap();
        // Samples the single centre pixel, which tells the filled icon from the ring.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private OcrEntity recognise(File file) {
        String[] result = new String[1];
        // The answer is stored in a one-element array because a lambda cannot assign a local
        // variable, and it is read as soon as the call returns.
        RecognizeService.recGeneralBasic(app, file.getPath(), r -> result[0] = r);
        return new Gson().fromJson(result[0], OcrEntity.class);
    }

    /** Confirms the crop and waits until recognition has answered on the main thread. */
    private void confirm(OcrCropActivity crop) throws Exception {
        crop.findViewById(R.id.mOrcSure).performClick();
        // Submits a countdown to the same pool that recognition uses and waits up to 120 s for it
        // to run; a timeout fails the assertion.
        CountDownLatch done = new CountDownLatch(1);
        CameraThreadPool.execute(done::countDown);
        assertTrue(done.await(120, TimeUnit.SECONDS));
        // Runs what the background work posted to the main thread, such as the dialog or the
        // toast.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shotIsCroppedAndItsTextRecognised() throws Exception {
        // Set before any camera screen is built, so the shot is this picture.
        System.setProperty("jkx.CAMERA_PICTURE", picture("hello.png", "HELLO", "2026").getPath());
        try {
            Intent start = new Intent(app, OcrActivity.class);
            start.putExtra("outputFilePath", FileUtil.getSaveFile(app).getAbsolutePath());
            start.putExtra("contentType", "general");
            OcrActivity camera = Robolectric.buildActivity(OcrActivity.class, start).setup().get();

            ImageView light = camera.findViewById(R.id.mTakeLight);
            light.performClick();
            // When on, the centre is opaque 0xFFFFD600; when off, it is 0, a fully transparent
            // pixel inside the ring.
            assertEquals(0xFFFFD600, centre(light));
            light.performClick();
            assertEquals(0, centre(light));

            camera.findViewById(R.id.mTakePhoto).performClick();
            Intent next = shadowOf(camera).getNextStartedActivity();
            assertEquals(OcrCropActivity.class.getName(), next.getComponent().getClassName());
            String path = next.getStringExtra("path");
            assertEquals(FileUtil.getSaveFile(app).getAbsolutePath(), path);
            // A width of 1200 shows that the saved shot is the drawn picture itself.
            assertEquals(1200, BitmapFactory.decodeFile(path).getWidth());

            OcrCropActivity crop = Robolectric.buildActivity(OcrCropActivity.class, next).setup().get();
            confirm(crop);

            Bitmap shown = ((BitmapDrawable) ((ImageView) crop.findViewById(R.id.mDispalyayImgView)).getDrawable()).getBitmap();
            Bitmap saved = BitmapFactory.decodeFile(path);
            // After confirming, the displayed image is narrower than the original, and the saved
            // file has the same size as the displayed image.
            assertTrue(shown.getWidth() < 1200);
            assertEquals(shown.getWidth(), saved.getWidth());
            assertEquals(shown.getHeight(), saved.getHeight());
            IosPTvDialog dialog = (IosPTvDialog) ShadowDialog.getLatestDialog();
            String words = dialog.getTvMessage().getText().toString();
            // (?s) lets . match line breaks, so HELLO must come before a line break with 2026
            // somewhere after it.
            assertTrue(words, words.matches("(?s).*HELLO.*\n.*2026.*"));
            dialog.getPositiveButton().performClick();
            assertFalse(dialog.isShowing());
        } finally {
            System.clearProperty("jkx.CAMERA_PICTURE");
        }
    }

    @Test
    public void ocrUiShotGoesToTheCropScreenAndABlankPageSaysNoWords() throws Exception {
        System.setProperty("jkx.CAMERA_PICTURE", picture("blank.png").getPath());
        try {
            ActivityController<BdOcrActivity> bd = Robolectric.buildActivity(BdOcrActivity.class).setup();
            ShadowActivity.IntentForResult shot = shadowOf(bd.get()).getNextStartedActivityForResult();
            // The camera screen is launched for a result with request code 106.
            assertEquals(106, shot.requestCode);
            CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, shot.intent).setup().get();
            // Presses the view whose text is "拍照" anywhere in the camera screen's view tree.
            ToolScreens.clickText(camera.getWindow().getDecorView(), "拍照");
            // Activities built separately do not pass results to each other, so the camera's
            // result code and intent are handed to BdOcrActivity by hand.
            shadowOf(bd.get()).receiveResult(shot.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
            Intent next = shadowOf(bd.get()).getNextStartedActivity();
            assertEquals(OcrCropActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(FileUtil.getSaveFile(app).getAbsolutePath(), next.getStringExtra("path"));
            assertTrue(bd.get().isFinishing());

            // Cleared so that the latest toast can only come from the confirmation below.
            ShadowToast.reset();
            confirm(Robolectric.buildActivity(OcrCropActivity.class, next).setup().get());
            // The toast's text is read from its view's android.R.id.message.
            assertEquals("未识别到文字", ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString());
        } finally {
            System.clearProperty("jkx.CAMERA_PICTURE");
        }
    }

    @Test
    public void recognitionAnswersWordsAndNothingForABlankPage() throws Exception {
        OcrEntity hello = recognise(picture("words.png", "HELLO 2026"));
        // The reported count must equal the length of the list.
        assertEquals(hello.words_result.size(), hello.words_result_num);
        String words = "";
        for (OcrEntity.WordsResultBean w : hello.words_result) words += w.words + "\n";
        assertTrue(words, words.contains("HELLO") && words.contains("2026"));

        OcrEntity blank = recognise(picture("blank.png"));
        // A blank page gives an empty list, not a missing one, and a count of 0.
        assertNotNull(blank.words_result);
        assertEquals(0, blank.words_result.size());
        assertEquals(0, blank.words_result_num);
    }
}
