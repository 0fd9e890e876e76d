// Stand-in for Baidu ocr_ui's ICameraControl (the camera is a device): the controls CameraView hands out.
package com.baidu.ocr.ui.camera;

public interface ICameraControl {

    /** Freezes the preview; CameraView.start runs it again. */
    void pause();

    /** 0 = flash off, 1 = torch on. */
    int getFlashMode();

    void setFlashMode(int flashMode);
}
