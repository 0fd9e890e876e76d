/*
 * Computes the angle for Camera.setDisplayOrientation from the screen's current rotation and the
 * camera's mounted orientation, so the preview appears upright; front cameras use a mirrored
 * formula.
 */
package com.jaltevia.tool.utilstool.phonedetection;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;

/**
 * 相机预览的显示方向
 */
public class OrientationUtil {

    /**
     * 按屏幕旋转角度和相机安装角度算出 Camera.setDisplayOrientation 的角度
     */
    public static int getCameraDisplayOrientation(Activity activity, int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        // A rotation outside the four Surface constants leaves degrees at 0.
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // 前置摄像头是镜像的
            result = (info.orientation + degrees) % 360;
            // Front example: orientation 270 at ROTATION_0 gives 270, then (360 - 270) % 360 = 90;
            // the outer % 360 turns a sum of 360 into 0.
            result = (360 - result) % 360;
        } else {
            // Back example: orientation 90 with the screen at ROTATION_90 gives (90 - 90 + 360) %
            // 360 = 0; the +360 keeps the value non-negative before the modulo.
            result = (info.orientation - degrees + 360) % 360;
        }
        return result;
    }
}
