// Stand-in for Baidu ocr_ui's CameraThreadPool: the worker thread that saves and crops pictures.
package com.baidu.ocr.ui.camera;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CameraThreadPool {

    /** One worker, so tasks run in the order they were handed in. */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "CameraThreadPool");
        t.setDaemon(true);
        return t;
    });

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    /** The stand-in camera has a fixed focus, so no autofocus timer is ever running. */
    public static void cancelAutoFocusTimer() {
    }
}
