// Stand-in for Baidu ocr_ui's camera screen (the camera is a device): CameraView and a shutter; the shot goes to extra "outputFilePath" and the result carries "contentType".
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;

/**
 * Unlike Baidu's camera screen, which takes the shot to a crop and confirm step before returning,
 * this stub returns as soon as the shutter is tapped; the picture is whatever CameraView wrote to
 * outputFilePath, and the bitmap handed to the callback is not used.
 */
public class CameraActivity extends Activity {

    private CameraView cameraView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        cameraView = new CameraView(this);
        root.addView(cameraView);
        TextView shutter = new TextView(this);
        shutter.setText("拍照");
        shutter.setTextSize(18);
        shutter.setTextColor(Color.WHITE);
        shutter.setBackgroundColor(Color.argb(160, 0, 0, 0));
        shutter.setGravity(Gravity.CENTER);
        int h = (int) (64 * getResources().getDisplayMetrics().density);
        root.addView(shutter, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, h, Gravity.BOTTOM));
        setContentView(root);

        File outputFile = new File(getIntent().getStringExtra("outputFilePath"));
        String contentType = getIntent().getStringExtra("contentType");
        shutter.setOnClickListener(v -> cameraView.takePicture(outputFile, bitmap -> {
            Intent data = new Intent();
            data.putExtra("contentType", contentType);
            setResult(RESULT_OK, data);
            finish();
        }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        cameraView.stop();
    }
}
