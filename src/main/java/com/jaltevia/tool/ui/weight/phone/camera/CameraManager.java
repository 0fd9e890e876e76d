/*
 * Wraps the legacy android.hardware.Camera API in one shared instance that opens a front or back
 * camera, picks a preview size, starts the preview on a SurfaceHolder and can turn one preview
 * frame into a Bitmap. The expected order is getInstance, then openBackCamera or openFrontCamera
 * (which open the device, compute the display orientation and call startPreview), and closeCamera
 * to release it. startPreview registers this object as the preview callback, so frames reach
 * onPreviewFrame, which acts only after getOneShotYUV sets its flag. All state (camera,
 * parameters, callback, flags) lives on the singleton and is shared by every caller.
 */
package com.jaltevia.tool.ui.weight.phone.camera;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Environment;
import android.util.Log;
import android.view.SurfaceHolder;

import com.jaltevia.tool.ui.weight.phone.ImageUtil;
import com.jaltevia.tool.utilstool.HmTooUtils;
import com.jaltevia.tool.utilstool.phonedetection.OrientationUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 配置Camera信息
 *
 */

public class CameraManager implements Camera.PreviewCallback {
    //控制预览输出尺寸
    public int CAMERA_PREVIEW_WIDTH  = 1440;
    public int CAMERA_PREVIEW_HEIGHT = 1080;

    /**
     * The single lazily created instance returned by getInstance; every field below belongs to it,
     * so all callers share one device, one callback and one set of flags.
     */
    private static CameraManager cameraManager;
    private Camera               camera;               // Camera对象
    private Camera.Parameters    parameters;           // camera参数 设置预览尺寸 图片大小 色彩饱和度 亮度等
    /**
     * Set by startPreview from the camera's preview format; imageWidth and imageHeight below hold
     * the preview size that getPropPreviewSize chose.
     */
    public  int                  imageFormat;          // 数据流编码格式
    public  int                  imageWidth;           // 图像宽度
    public  int                  imageHeight;          // 图像高度
    /**
     * Receives cameraOpen after the preview starts and onOneShotImage after a YUV capture;
     * startPreview calls it without a null check, so it must be set before the preview starts.
     */
    public  CameraCallback       callback;             // 用于回调码流数据到上层
    Rect                         rect;
    private Context              mContext;             // 应用上下文
    private boolean              isPreviewing = false; // Camera是否正在预览
    private float                previewRate  = -1f;   // 预览分辨率
    private int                  cameraId     = -1;    // Camera的ID
    public  int                  defaultCameraId = 0;  // 默认0 后置摄像头Id
    private boolean              oneShotImageFlag = false;
    private boolean              oneImagePath = false;
    private boolean              oneShotYUVFlag   = false;
    /**
     * Computed in openBackCamera or openFrontCamera before startPreview, which passes it to
     * setDisplayOrientation.
     */
    private int                  displayOrientation; //显示方向
    /**
     * Tolerance used by equalRate: a supported size matches when its width/height ratio differs
     * from the requested ratio by at most this much.
     */
    private float                MAX_RATE_DIFF = 0.14f; // 获得相机分辨率增加差值
    CameraSizeComparator sizeComparator = new CameraSizeComparator();

    // 单例模式
    private CameraManager() {
    }

    //设置默认预览尺寸
    public void setDefaultPreviewSize(int width,int height){
        CAMERA_PREVIEW_WIDTH = width;
        CAMERA_PREVIEW_HEIGHT = height;
    }

    /**
     * A larger value lets getPropPreviewSize accept sizes farther from the requested aspect ratio;
     * a smaller one makes its fallback to the first size after sorting more likely.
     */
    public void setMAX_RATE_DIFF(float diff){
        MAX_RATE_DIFF = diff;
    }

    /**
     * 单例模式，获取CameraManager实例
     * @return
     */
    public static synchronized CameraManager getInstance() {
        // The method is synchronized, so the null check and creation happen atomically and
        // concurrent first calls still produce only one instance.
        if (cameraManager == null) {
            cameraManager = new CameraManager();
        }
        return cameraManager;
    }

    /**
     * 打开Camera
     * @param callback
     */
    public void openCamera(CameraCallback callback, int cameraId) {
        this.callback = callback;
        this.cameraId = cameraId;

        // 避免重复调用初始化
        if (camera != null) {
            // A previously opened device is stopped and released before the new one is opened;
            // isPreviewing is reset so the next startPreview does not take its early return.
            camera.stopPreview();
            camera.release();
            camera = null;
            isPreviewing = false;
        }

        // The id is passed straight to Camera.open: CAMERA_FACING_BACK from openBackCamera,
        // CAMERA_FACING_FRONT from openFrontCamera.
        camera = Camera.open(cameraId);
    }

    /**
     * 打开后置
     * @param context
     * @param callback
     * @param holder
     */
    public void openBackCamera(Context context, CameraCallback callback, SurfaceHolder holder,int width,int height,int dminWidth) {
        this.callback = callback;
        // openCamera must run first because startPreview does nothing without a camera, and the
        // orientation must be stored before startPreview applies it.
        openCamera(callback, Camera.CameraInfo.CAMERA_FACING_BACK);
        WeakReference<Context> contextRf = new WeakReference<Context>(context);
        // The context is cast to Activity, so passing any other kind of Context throws
        // ClassCastException here.
        displayOrientation = OrientationUtil.getCameraDisplayOrientation((Activity) contextRf.get(), Camera.CameraInfo.CAMERA_FACING_BACK);
        startPreview(holder, width, height,dminWidth);

        contextRf.clear();

        this.mContext = context;
    }

    /**
     * 打开前置
     * @param context
     * @param callback
     * @param holder
     */
    public void openFrontCamera(Context context, CameraCallback callback, SurfaceHolder holder,int width,int height,int dminWidth) {
        this.callback = callback;
        // Same sequence as openBackCamera, with the front-facing id used both to open the device
        // and to compute the orientation.
        openCamera(callback, Camera.CameraInfo.CAMERA_FACING_FRONT);
        WeakReference<Context> contextRf = new WeakReference<Context>(context);
        displayOrientation = OrientationUtil.getCameraDisplayOrientation((Activity) contextRf.get(), Camera.CameraInfo.CAMERA_FACING_FRONT);
        startPreview(holder, width, height,dminWidth);

        contextRf.clear();

        this.mContext = context;
    }

    /**
     * 开启预览
     * @param holder
     */
    public void startPreview(SurfaceHolder holder,int width,int height,int minimumWidth) {
        Log.e("debug" , "CameraManager.startPreview() ");
        // 如果相机已经在预览则设置停止预览
        if (isPreviewing) {
            // A call while already previewing only stops the preview and returns; it applies no
            // new parameters and leaves isPreviewing true.
            camera.stopPreview();
            return;
        }

        // With no open camera nothing happens and cameraOpen is never called.
        if (camera != null) {
            // Parameters are read fresh from the device and kept in the parameters field, which
            // getCameraParams exposes until closeCamera clears it.
            parameters = camera.getParameters();
            // 初始化相机回调 onPreviewFrame返回格式
            camera.setPreviewCallback(this);

            imageFormat = parameters.getPreviewFormat();

            // width and height give the aspect ratio; minimumWidth is the lower bound passed as
            // destw.
            Camera.Size size  = getPropPreviewSize(parameters, width, height,minimumWidth);
            // Example: width 1080, height 1920 and minimumWidth 720 give a requested ratio of
            // 1920/1080 = 1.78, so the first size by width that is at least 720 wide and near
            // 1.78, such as 1280x720, is chosen.
            imageWidth = size.width;
            imageHeight = size.height;

            parameters.setPreviewSize(size.width, size.height);
            camera.setDisplayOrientation(displayOrientation);  //当手机是横屏的时候 宽度是长度的 通过这个方法转成适合当前的显示
            //把摄像头预览设成自动聚焦 否则略模糊
            if(parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)){
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);//1连续对焦
            }
            // All changes are pushed to the device in one setParameters call before startPreview,
            // so the preview starts with the chosen size and focus mode.
            camera.setParameters(parameters);

            try {
                // A null holder skips setPreviewDisplay and the preview is started without a
                // display surface.
                if (null != holder) {
                    camera.setPreviewDisplay(holder);
                }
                camera.startPreview();
                isPreviewing = true;
                callback.cameraOpen();
                Log.e("debug" , "最终预览  imageWidth :"+parameters.getPreviewSize().width+"  imageHeight :"+parameters.getPreviewSize().height+" 比例 :: "+parameters.getPreviewSize().width/(float)parameters.getPreviewSize().height);

            } catch (IOException e) {
                // If setPreviewDisplay throws, startPreview is never reached, isPreviewing stays
                // false and cameraOpen is not called.
                e.printStackTrace();
            }
        }
    }

    /**
     * 关闭Camera，回收资源
     */
    public void closeCamera() {
        isPreviewing = false;
        if (camera != null) {
            // Both preview callbacks are detached before stopping and releasing, so onPreviewFrame
            // is no longer registered when the device is released.
            camera.setPreviewCallback(null);
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewRate = -1f;
            camera.release();
        }

        // These fields are cleared even when no camera was open, so the callback and context
        // references are dropped in every case.
        camera = null;
        callback = null;
        mContext = null;
        parameters = null;
        oneShotImageFlag = false;
    }

    /**
     * 获得Camera
     * @return
     */
    public Camera getCamera() {
        return camera;
    }

    /**
     * 获得相机参数
     * @return
     */
    public Camera.Parameters getCameraParams(){
        // Holds the values read in startPreview; null before the first preview and after
        // closeCamera.
        return parameters;
    }

    /**
     * 获得Camera的ID
     * @return
     */
    public int getCameraId() {
        return cameraId;
    }

    /**
     * 获得单张原图图片
     */
    public void getOneShotImage() {
        oneShotImageFlag = true;
    }

    public void getOneShotYUV() {
        // Arms a single capture: the next frame passed to onPreviewFrame is converted and
        // delivered through onOneShotImage, then the flag is cleared.
        oneShotYUVFlag = true;
    }

    public void getOneImagePath() {
        oneImagePath = true;
    }

    /**
     * 相机回调
     */
    public  interface CameraCallback {
        void cameraOpen();                // 打开摄像头
        void onPreviewFrame(byte[] data); // 预览每一帧的回调
        void onOneShotImage(Bitmap bitmap); // 预览单帧单张图拍照后回调
    }

    /**
     * camera.setPreviewCallback设置的预览回调
     * 每一帧都会执行
     * @param data
     * @param camera
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames are ignored unless getOneShotYUV has set the flag; format and size are read from
        // the camera that produced the frame, not from the cached fields.
        if (oneShotYUVFlag) {
            Camera.Parameters   parameters = camera.getParameters();
            int           imageFormat = parameters.getPreviewFormat();
            int width        = parameters.getPreviewSize().width;   // 获取宽度
            int height       = parameters.getPreviewSize().height;  // 获取高度

            Rect rect = new Rect(0, 0, width, height);
            YuvImage image = new YuvImage(data, imageFormat, width, height, null);

            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The whole frame is compressed to JPEG at quality 100 and decoded back, turning
                // the YUV bytes into a Bitmap; YuvImage accepts only NV21 and YUY2, and the
                // exception for any other format is caught below.
                image.compressToJpeg(rect, 100, baos);
                Bitmap bitmap = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.size());
                bitmap = ImageUtil.rotateBitmap(bitmap, 90 * 3); //旋转270度
                // After the rotation the bitmap is mirrored horizontally by convertBmp before it
                // reaches the callback.
                callback.onOneShotImage(convertBmp(bitmap));
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // The flag is cleared after success or failure, so each getOneShotYUV call yields at
            // most one attempt.
            oneShotYUVFlag = false;
        }
    }

    public Bitmap convertBmp(Bitmap bmp){
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        Matrix matrix = new Matrix();
        // Scaling x by -1 mirrors the image; createBitmap maps the transformed bounds back into a
        // w by h bitmap, with filtering because the last argument is true.
        matrix.postScale(-1f,1f);   //镜像水平翻转
        return Bitmap.createBitmap(bmp, 0, 0, w, h, matrix, true);
    }


    /**
     * 获得合适的相机分辨率
     * @param parameters
     * @param previewWidth
     * @param previewHeight
     * @param destw
     * @return
     */
    public Camera.Size getPropPreviewSize(Camera.Parameters parameters, int previewWidth, int previewHeight, int destw) {
        // Index of the first acceptable size in the sorted list; if the loop ends without a break
        // it equals the list size.
        int index = 0;
        float previewRatio = 0;
        boolean widthLonger = false;
        // previewRatio is always the longer side over the shorter, so it is at least 1; when
        // height is the longer side the minimum is checked against each size's width, otherwise
        // against its height. A zero side gives an infinite or NaN ratio that never matches, so
        // the fallback is used.
        if (previewHeight > previewWidth) {
            previewRatio = (float)previewHeight / previewWidth;
            widthLonger = true;
        } else {
            previewRatio = (float)previewWidth / previewHeight;
            widthLonger = false;
        }
        Log.e("debug" , "previewWidth :"+previewWidth+"  previewHeight :"+previewHeight+" ratio :: "+previewRatio);
        List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
        // Sorting ascending by width makes the loop stop at the narrowest size that passes both
        // the minimum and the ratio check; the sort reorders the list returned by
        // getSupportedPreviewSizes in place.
        Collections.sort(supportedPreviewSizes, sizeComparator);

        for (Camera.Size size : supportedPreviewSizes) {
            if (widthLonger) {
                if (size.width >= destw) {
                    //宽度大于要预览的宽
                    if (equalRate(size, previewRatio)) {
                        // 找到了同样的比例
                        break;
                    }
                }
            } else {
                // Example in this branch: for 1920x1080 with destw 720 the ratio is 1.78, so
                // 1280x720 passes (height 720 >= 720, ratio 1.78) while 640x480 fails the height
                // check.
                if (size.height >= destw) {
                    if (equalRate(size, previewRatio)) {
                        // 找到了同样的比例
                        break;
                    }
                }
            }



            index++;
        }
        // With an empty list index is also 0, and get(0) then throws IndexOutOfBoundsException.
        if (index == supportedPreviewSizes.size()) {
            // 如果没有找到合适的，则使用第0个（按宽度升序排序后的最小尺寸）
            index = 0;
        }

        return supportedPreviewSizes.get(index);
    }

    /**
     * 打印相机尺寸支持列表
     * @param sizeList
     */
    public void showSupportList(List<Camera.Size> sizeList) {
        // Logs each size with its width/height ratio, the same ratio that equalRate compares.
        for (Camera.Size size : sizeList) {
            Log.e("debug" , "PreviewSize:w = "+size.width+"  h = "+size.height +"ratio : "+(float)size.width / size.height);
        }
    }

    /**
     * 判断指定宽高比下输入的尺寸是否支持
     * @param size
     * @param rate
     * @return
     */
    private boolean equalRate(Camera.Size size, float rate) {
        // Example with the default tolerance 0.14 and rate 1.78: 800x480 gives 1.67, difference
        // 0.11, accepted; 1440x1080 gives 1.33, difference 0.44, rejected.
        float r = (float)(size.width) / (float)(size.height);
        return (Math.abs(r - rate) <= MAX_RATE_DIFF);
    }

    /**
     * 保存图片
     * @param bitmap
     * @return
     */
    private String saveImage(Bitmap bitmap) {
        String filePath = "";
        try {
            filePath = Environment.getExternalStorageDirectory() + "/JkxTool/cammera";

            HmTooUtils.buildFile(filePath,true);
            filePath = filePath + "/" + HmTooUtils.getTimeStampFileName(0);
            ImageUtil.saveImage(bitmap, filePath);
        }catch (Exception e){
            e.printStackTrace();
            filePath = "";
        }
        return filePath;
    }

    /**
     * 相机尺寸比较
     */
    private class CameraSizeComparator implements Comparator<Camera.Size> {

        @Override
        public int compare(Camera.Size lhs, Camera.Size rhs) {
            // Only width is compared, so sizes of equal width count as equal and the stable
            // Collections.sort keeps them in the order the camera reported them.
            if(lhs.width == rhs.width){
                return 0;
            }else if(lhs.width > rhs.width){
                return 1;
            }else{
                return -1;
            }
        }

    }
}
