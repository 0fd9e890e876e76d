// Stand-in for Baidu ocr_ui's CameraView (the camera is a device): the preview is a plain grey frame, or the picture file named by system property jkx.CAMERA_PICTURE, and a shot writes that frame.
package com.baidu.ocr.ui.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CameraView extends FrameLayout {

    /** Gets the picture that was taken. */
    public interface OnTakePictureCallback {
        void onPictureTaken(Bitmap bitmap);
    }

    private final ImageView preview;
    private final MaskView maskView;
    private OnTakePictureCallback autoPictureCallback;
    private boolean enableScan;
    private boolean previewing;
    private int flashMode;

    private final ICameraControl cameraControl = new ICameraControl() {
        @Override
        public void pause() {
            previewing = false;
        }

        @Override
        public int getFlashMode() {
            return flashMode;
        }

        @Override
        public void setFlashMode(int mode) {
            flashMode = mode;
        }
    };

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        preview = new ImageView(context);
        preview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        maskView = new MaskView(context);
        addView(maskView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ICameraControl getCameraControl() {
        return cameraControl;
    }

    /** With scanning on, each start hands a frame to the auto picture callback. */
    public void setEnableScan(boolean enableScan) {
        this.enableScan = enableScan;
    }

    public void setMaskType(int maskType, Context context) {
        maskView.setMaskType(maskType);
    }

    public void setAutoPictureCallback(OnTakePictureCallback callback) {
        autoPictureCallback = callback;
    }

    /** Height of the bar laid over the top of the preview; the mask frame sits below it. */
    public void setTopHeight(int topHeight) {
        maskView.setPadding(0, topHeight, 0, 0);
    }

    public void start() {
        previewing = true;
        preview.setImageBitmap(frame());
        if (enableScan && autoPictureCallback != null) {
            autoPictureCallback.onPictureTaken(frame());
        }
    }

    public void stop() {
        previewing = false;
        preview.setImageDrawable(null);
    }

    /** Writes the frame to file as JPEG, then hands it to callback. Ignored while paused or stopped. */
    public void takePicture(File file, OnTakePictureCallback callback) {
        if (!previewing) {
            return;
        }
        Bitmap bitmap = frame();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        callback.onPictureTaken(bitmap);
    }

    private Bitmap frame() {
        String path = System.getProperty("jkx.CAMERA_PICTURE");
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.LTGRAY);
        }
        return bitmap;
    }
}
