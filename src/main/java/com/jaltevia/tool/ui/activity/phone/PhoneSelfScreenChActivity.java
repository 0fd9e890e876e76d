/*
 * Runs a full-screen display check: each tap on the root layout fills it with the next entry of
 * COLORS, and after the last colour a dialog asks whether the screen looked right. The verdict
 * returns through setIntentResult as the "status" extra with RESULT_OK. 0 means normal, 1 means
 * abnormal (from the dialog or Volume Down), and 3 comes from Back. The screen starts on
 * COLORS[0].
 */
package com.jaltevia.tool.ui.activity.phone;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.jaltevia.tool.R;
import com.jaltevia.tool.base.BaseActivity;
import com.jaltevia.tool.ui.dialog.IosPTvDialog;

/**
 * 手机屏幕显示检测
 * <p>
 * 白  绿 黄 蓝
 */
public class PhoneSelfScreenChActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 色调表
     */
    private static final int[] COLORS = new int[]{
            R.color.white,
            R.color.detetion_screen_there,//绿
            R.color.ff5e2c,//黄
            R.color.detetion_screen_four//蓝
    };
    private RelativeLayout mLlPhoneB;
    /**
     * Starts at 1 because onCreate already shows COLORS[0], so the first tap shows COLORS[1].
     */
    private int mColorIndex = 1;
    private TextView mTvScreen;
    private TextView mTvFail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //无标题栏，全屏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_phone_screen);
        mTvScreen = (TextView) findViewById(R.id.phone_screen_t);
        mLlPhoneB = (RelativeLayout) findViewById(R.id.phone_screen_ll_bras);
        mTvFail = (TextView) findViewById(R.id.phone_screen_fail);
        mLlPhoneB.setOnClickListener(this);
        mLlPhoneB.setBackgroundColor(getResources().getColor(COLORS[0]));//初始化为白色
    }

    @Override
    public void onClick(View v) {
        //设置4种不同的状态的颜色
        switch (v.getId()) {
            case R.id.phone_screen_ll_bras:
                // The cycle length is COLORS.length + 1 = 5. Taps 1 to 3 give indices 1 to 3 and
                // set those colours. Tap 4 gives index 4, which equals COLORS.length, and opens
                // the dialog. Tap 5 gives index 0 and changes nothing, so COLORS[3] stays. Tap 6
                // gives index 1 again.
                int index = (mColorIndex++) % (COLORS.length + 1);
                LogUtils.e("jasks", "" + index);
                if (index == 0) {
                    //默认初始化
                    LogUtils.e("jasksxxxx", "" + index);
                } else if (index == COLORS.length) {
                    //询问检测是否正常
                    IosPTvDialog iosPopupPhoneDialog = new IosPTvDialog(getBaseActivity());
                    iosPopupPhoneDialog.setDialogCancelable(true);
                    iosPopupPhoneDialog.setTitle("屏幕显示是否正常");
                    iosPopupPhoneDialog.setNegativeCancelButtonColor();
                    iosPopupPhoneDialog.setNegativeButton("异常", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setIntentResult(1);
                        }
                    });
                    iosPopupPhoneDialog.setPositiveButton("正常", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setIntentResult(0);
                        }
                    });
                    iosPopupPhoneDialog.show();

                } else {
					//将颜色和数组进行绑定即可
                    mLlPhoneB.setBackgroundColor(getResources().getColor(COLORS[index]));
					//文字统一为白色
					mTvScreen.setTextColor(getResources().getColor(R.color.white));
					// Both texts are set to white for every colour after the first.
					mTvFail.setTextColor(getResources().getColor(R.color.white));
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按下的如果是BACK
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setIntentResult(3);
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            setIntentResult(1);
            // Returning true consumes Volume Down, so it serves only as the "abnormal" answer.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setIntentResult(int status) {
        Intent intent = new Intent();
        intent.putExtra("status", status);
        setResult(RESULT_OK, intent);
        // Every verdict, from the dialog or from a key, closes the activity here.
        finish();
    }
}
