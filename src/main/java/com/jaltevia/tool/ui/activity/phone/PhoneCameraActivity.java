/*
 * Runs a front- or back-camera check and returns a verdict for each camera. The "status" extra
 * picks the camera (1 or 0) and the title, and onResume opens that camera through the
 * CameraManager singleton once CAMERA permission is granted. onStop closes the camera. When
 * CameraManager delivers a one-shot image, the first goes on the back face of a card, the camera
 * reopens, later images go on the front face, and the card flips. Confirm and cancel record 0 or 1
 * for the camera under test, and finishCamera closes the camera and returns both "front" and
 * "back" extras.
 */
package com.jaltevia.tool.ui.activity.phone;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.jaltevia.tool.R;
import com.jaltevia.tool.base.BaseJkxClientActivity;
import com.jaltevia.tool.ui.weight.phone.camera.CameraManager;
import com.jaltevia.tool.ui.weight.phone.camera.CameraSurfaceView;
import com.jaltevia.tool.ui.weight.phone.camera.Rotatable;
import com.jaltevia.tool.ui.weight.phone.camera.ViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * 手机摄像头检测
 */
public class PhoneCameraActivity extends BaseJkxClientActivity implements View.OnClickListener, CameraManager.CameraCallback {

    private TextView mTvCancel;
    private TextView mTvNormal;
    private CameraSurfaceView mCameraLayout;
    private int status;//0 后置摄像头 1.前置摄像头
    private ImageView imageViewBack;
    private ImageView imageViewFront;
    private RelativeLayout rlCardRoot;
    /**
     * 3 stays in the result for whichever camera was not tested.
     */
    private int frontStatus = 3;//前置结果状态    // 0--正常    1--异常    3---无结果
    private int backStatus = 3;//后置结果状态    // 0--正常    1--异常    3---无结果
    /**
     * Becomes false after the first image, so every later image lands on the front face.
     */
    private boolean isStartView = true;//第一张图片显示在背面视图
    private boolean isOnlyDection =false ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_camera);
        initView();
        initListener();
    }

    private void initView() {
        mTvCancel = (TextView) findViewById(R.id.btn_cancel);
        mTvNormal = (TextView) findViewById(R.id.btn_confirm);
        mCameraLayout = (CameraSurfaceView) findViewById(R.id.camera_layout);
        rlCardRoot = (RelativeLayout) this.findViewById(R.id.rl_card_root);
        imageViewBack = (ImageView) this.findViewById(R.id.camera_layout_imageview_back);
        imageViewFront = (ImageView) this.findViewById(R.id.camera_layout_imageview_front);

        QMUITopBarLayout topBar = findViewById(R.id.topbar);
        topBar.setTitle("检测陀螺仪");
        View customMenuView = LayoutInflater.from(this).inflate(R.layout.layout_hardware_left, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(SizeUtils.dp2px(50), ViewGroup.LayoutParams.MATCH_PARENT);
        topBar.addLeftView(customMenuView, R.id.shop_bar_left, params);
        customMenuView.findViewById(R.id.mTopClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes without setResult, so the caller gets RESULT_CANCELED with no extras.
                finish();
            }
        });
        // Defaults to 1, the front camera, when the extra is absent. Any value other than 0 or 1
        // keeps the earlier title and opens no camera.
        status = getIntent().getIntExtra("status", 1);
        isOnlyDection = getIntent().getBooleanExtra("only_decetion", false);
        if (status == 1) {
            topBar.setTitle("检测前置摄像头");
        } else if (status == 0) {
            topBar.setTitle("检测后置摄像头");
        }

    }

    private void initListener() {
        mTvNormal.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);

        // The back face starts visible, so the first cardTurnover takes its back-visible branch.
        imageViewBack.setVisibility(View.VISIBLE);
        imageViewFront.setVisibility(View.INVISIBLE);
        imageViewBack.setOnClickListener(this);
        imageViewFront.setOnClickListener(this);
        // Set once here, before any flip runs.
        setCameraDistance();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // Example: front test confirmed gives frontStatus 0 and status 0, and the result
                // holds front=0, back=3.
                if (status == 1) {
                    frontStatus = 0;
                    status = 0;
                    finishCamera();
                } else if (status == 0) {
                    backStatus = 0;
                    finishCamera();
                }
                break;
            case R.id.btn_cancel:
                if (status == 1) {
                    frontStatus = 1;
                    status = 0;
                    if (isOnlyDection) {
                        finishCamera();
                    } else {
                        finishCamera();
                    }
                } else if (status == 0) {
                    // Example: back test rejected gives backStatus 1, and the result holds
                    // front=3, back=1.
                    backStatus = 1;
                    finishCamera();

                }
                break;

        }
    }

    private void finishCamera() {
        // The camera is released before the result is sent and the activity finishes.
        CameraManager.getInstance().closeCamera();
        //返回检测结果并关闭界面
        Intent intent = new Intent();
        intent.putExtra("front", frontStatus);
        intent.putExtra("back", backStatus);
        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    protected void onResume() {
        // Without CAMERA permission nothing opens here. With it, opening is posted 300 ms later on
        // the preview view, so the view's width and height are read when the runnable runs, not
        // now.
        super.onResume();
        //检查相机权限
        if (PermissionUtils.isGranted(Manifest.permission.CAMERA)) {
            //当前的权限获取到
            mCameraLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    openCamera(status);
                }
            }, 300);
        }
    }

    void openCamera(int status) {
        try {
            if (status == 1) {
                // The preview holder and current view size go to CameraManager. An exception from
                // either open call is caught and shown as a toast, and the activity stays open.
                CameraManager.getInstance().openFrontCamera(this, this, mCameraLayout.getHolder(),
                        mCameraLayout.getWidth(), mCameraLayout.getHeight(), 600);
            } else if (status == 0) {
                CameraManager.getInstance().openBackCamera(this, this, mCameraLayout.getHolder(),
                        mCameraLayout.getWidth(), mCameraLayout.getHeight(), 600);
            }
        } catch (Exception e) {
            ToastUtils.showShort("相机打开失败!", 1);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按下的如果是BACK
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes the camera and returns the verdicts recorded so far, then super also
            // handles the key.
            finishCamera();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void cameraOpen() {

    }

    @Override
    public void onPreviewFrame(byte[] data) {
    }

    @Override
    public void onOneShotImage(final Bitmap bitmap) {
        // The camera is closed on every shot. Only the first shot schedules a reopen, 100 ms
        // later, for the same status.
        CameraManager.getInstance().closeCamera();
        if (isStartView) {
            isStartView = false;
            mCameraLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    openCamera(status);
                }
            }, 100);
            Glide.with(this).load(bitmap)
                    .into(imageViewBack);
        } else {
            Glide.with(this).load(bitmap)
                    .into(imageViewFront);
        }

        // Flips after the image is handed to Glide, so the card turns whichever face is showing.
        cardTurnover();
    }

    /**
     * 翻转
     */
    public void cardTurnover() {
        Rotatable mRotatable;
        // Back face showing: the front is pre-rotated 180 degrees about Y, then the card root
        // turns to -180 over 1500 ms.
        if (imageViewBack.getVisibility() == View.VISIBLE) {
            ViewHelper.setRotationY(imageViewFront, 180);
            mRotatable = new Rotatable.Builder(rlCardRoot)
                    .sides(R.id.camera_layout_imageview_back, R.id.camera_layout_imageview_front)
                    .direction(Rotatable.ROTATE_Y)
                    .rotationCount(1)
                    .build();
            mRotatable.setTouchEnable(false);
            mRotatable.rotate(Rotatable.ROTATE_Y, -180, 1500);
        } else if (imageViewFront.getVisibility() == View.VISIBLE) {
            mRotatable = new Rotatable.Builder(rlCardRoot)
                    .sides(R.id.camera_layout_imageview_back, R.id.camera_layout_imageview_front)
                    .direction(Rotatable.ROTATE_Y)
                    .rotationCount(1)
                    .build();
            mRotatable.setTouchEnable(false);
            mRotatable.rotate(Rotatable.ROTATE_Y, 0, 1500);
        }
    }

    private void setCameraDistance() {
        int distance = 10000;
        // Scales the distance by screen density. Example: density 3.0 gives 3.0 × 10000 = 30000
        // passed to setCameraDistance, a far camera that flattens the Y-rotation perspective.
        float scale = getResources().getDisplayMetrics().density * distance;
        rlCardRoot.setCameraDistance(scale);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closing on every stop pairs with onResume, which reopens the camera when the activity
        // returns.
        CameraManager.getInstance().closeCamera();
    }
}
