package com.jaltevia.tool.ui.activity.tool;

import static org.junit.Assert.assertEquals;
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
import android.util.Log;
import android.widget.ImageView;

import com.baidu.ocr.ui.camera.CameraThreadPool;
import com.google.gson.Gson;
import com.jaltevia.tool.R;
import com.jaltevia.tool.ui.activity.baidu.RecognizeService;
import com.jaltevia.tool.ui.mvp.model.OrcEntity;
import com.jaltevia.tool.utils.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** OCR: camera screen, crop screen and recognition (Tesseract behind the cloud stand-in). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OcrTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /** A white picture, with the text in large black letters when text is not null. */
    private File picture(String name, String text) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(1200, 500, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        if (text != null) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.BLACK);
            paint.setTextSize(120);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            new Canvas(bitmap).drawText(text, (1200 - paint.measureText(text)) / 2, 300, paint);
        }
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Colour in the middle of the icon: the torch-on icon is a filled circle, the off one a ring. */
    private int centre(ImageView icon) {
        Bitmap bitmap = ((BitmapDrawable) icon.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private OrcEntity recognise(File file) {
        String[] result = new String[1];
        RecognizeService.recGeneralBasic(app, file.getPath(), r -> result[0] = r);
        return new Gson().fromJson(result[0], OrcEntity.class);
    }

    @Test
    public void shotIsCroppedAndItsTextRecognised() throws Exception {
        System.setProperty("jkx.CAMERA_PICTURE", picture("hello.png", "HELLO 2026").getPath());
        try {
            Intent start = new Intent(app, OcrActivity.class);
            start.putExtra("outputFilePath", FileUtil.getSaveFile(app).getAbsolutePath());
            start.putExtra("contentType", "general");
            OcrActivity camera = Robolectric.buildActivity(OcrActivity.class, start).setup().get();

            ImageView light = camera.findViewById(R.id.mTakeLight);
            light.performClick();
            assertEquals(0xFFFFD600, centre(light));
            light.performClick();
            assertEquals(0, centre(light));

            camera.findViewById(R.id.mTakePhoto).performClick();
            Intent next = shadowOf(camera).getNextStartedActivity();
            assertEquals(OcrCropActivity.class.getName(), next.getComponent().getClassName());
            String path = next.getStringExtra("path");
            assertEquals(FileUtil.getSaveFile(app).getAbsolutePath(), path);
            assertEquals(1200, BitmapFactory.decodeFile(path).getWidth());

            OcrCropActivity crop = Robolectric.buildActivity(OcrCropActivity.class, next).setup().get();
            ShadowLog.clear();
            crop.findViewById(R.id.mOrcSure).performClick();
            CountDownLatch done = new CountDownLatch(1);
            CameraThreadPool.execute(done::countDown);
            assertTrue(done.await(120, TimeUnit.SECONDS));

            Bitmap shown = ((BitmapDrawable) ((ImageView) crop.findViewById(R.id.mDispalyayImgView)).getDrawable()).getBitmap();
            Bitmap saved = BitmapFactory.decodeFile(path);
            assertTrue(shown.getWidth() < 1200);
            assertEquals(shown.getWidth(), saved.getWidth());
            assertEquals(shown.getHeight(), saved.getHeight());
            String logged = "";
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                if (item.type == Log.ERROR) logged += item.msg;
            }
            assertTrue(logged, logged.contains("HELLO") && logged.contains("2026"));
        } finally {
            System.clearProperty("jkx.CAMERA_PICTURE");
        }
    }

    @Test
    public void recognitionAnswersWordsAndNothingForABlankPage() throws Exception {
        OrcEntity hello = recognise(picture("words.png", "HELLO 2026"));
        assertEquals(hello.words_result.size(), hello.words_result_num);
        String words = "";
        for (OrcEntity.WordsResultBean w : hello.words_result) words += w.words + "\n";
        assertTrue(words, words.contains("HELLO") && words.contains("2026"));

        OrcEntity blank = recognise(picture("blank.png", null));
        assertNotNull(blank.words_result);
        assertEquals(0, blank.words_result.size());
        assertEquals(0, blank.words_result_num);
    }
}
