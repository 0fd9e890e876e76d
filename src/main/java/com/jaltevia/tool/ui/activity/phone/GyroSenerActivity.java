/*
 * Runs a gyroscope check: a GLSurfaceView draws from a renderer fed by the system SensorManager,
 * and the tester's verdict goes back to the calling activity. onCreate binds the views, then
 * builds and starts the renderer, then wires the two buttons. Every exit path goes through
 * finishAc, which returns mGyrosStatus as the "gyrosStatus" extra with RESULT_OK. Confirm gives 0
 * and cancel gives 1, while Back and the top-bar close button leave or set 3. The renderer started
 * in initData is stopped in onDestroy.
 */
package com.jaltevia.tool.ui.activity.phone;

import android.content.Intent;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.jaltevia.tool.R;
import com.jaltevia.tool.base.BaseJkxClientActivity;
import com.jaltevia.tool.ui.weight.phone.gyrosensor.GLSurfaceViewRenderer;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * 陀螺仪检测
 */
@SuppressWarnings("ALL")
public class GyroSenerActivity extends BaseJkxClientActivity implements View.OnClickListener {


    //结果状态    // 0--正常    1--异常    3---无结果

    private int mGyrosStatus=3;
    private TextView mTvCancel;
    private TextView mTvNormal;
    private GLSurfaceViewRenderer mRenderer;
    private SensorManager mSensorManager;
    private GLSurfaceView glSurfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gyro_sener);
        // initView must run first, because initData attaches the renderer to the glSurfaceView
        // found there.
        initView();
        initData();
        initListener();
    }

    private void initData() {

        //get sensor manager
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        // The renderer is given the sensor manager, so getSystemService must run before it is
        // built.
        mRenderer = new GLSurfaceViewRenderer(mSensorManager);

        // GLSurfaceView needs setRenderer before lifecycle calls such as onResume, so these three
        // calls must keep this order.
        glSurfaceView.setRenderer(mRenderer);
        mRenderer.start();
        glSurfaceView.onResume();


    }

    private void initView() {
        mTvCancel = (TextView) findViewById(R.id.btn_cancel);
        mTvNormal = (TextView) findViewById(R.id.btn_confirm);
        glSurfaceView = (GLSurfaceView) findViewById(R.id.gyrosurfaceview_layout);
        QMUITopBarLayout topBar = findViewById(R.id.topbar);
        topBar.setTitle("检测陀螺仪");
        View customMenuView = LayoutInflater.from(this).inflate(R.layout.layout_hardware_left, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(SizeUtils.dp2px(50), ViewGroup.LayoutParams.MATCH_PARENT);
        topBar.addLeftView(customMenuView, R.id.shop_bar_left, params);
        customMenuView.findViewById(R.id.mTopClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAc();
            }
        });


    }

    private void initListener() {
        mTvNormal.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // Confirm records 0 and cancel records 1. Either way the activity closes with the
                // value just set.
                mGyrosStatus = 0;
                finishAc();
                break;
            case R.id.btn_cancel:
                mGyrosStatus = 1;
                finishAc();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按下的如果是BACK
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back always reports 3. The result is set before super handles the key.
            mGyrosStatus = 3;
            finishAc();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with mRenderer.start() in initData, so the renderer runs only while the activity
        // exists.
        mRenderer.stop();
    }

    /**
     * 返回检测结果并关闭界面
     */
    private void finishAc() {
        Intent intent = new Intent();
        intent.putExtra("gyrosStatus", mGyrosStatus);
        setResult(RESULT_OK, intent);
        finish();
    }
}
