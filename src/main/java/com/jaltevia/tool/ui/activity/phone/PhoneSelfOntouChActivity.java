/*
 * Runs a full-screen touch test on a BorderTouchViewTwo and returns the verdict as the
 * "touch_statu" extra with RESULT_OK. The view reports completion through onTouchFinish, which
 * returns 0. Volume Down returns 1 and Back returns 3. A tap reported through onClicListener hides
 * the two top hint texts.
 */
package com.jaltevia.tool.ui.activity.phone;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jaltevia.tool.R;
import com.jaltevia.tool.base.BaseActivity;
import com.jaltevia.tool.ui.activity.phone.listener.OnTouchChangedListener;
import com.jaltevia.tool.ui.activity.phone.listener.OnTouchClicListener;
import com.jaltevia.tool.ui.weight.phone.BorderTouchViewTwo;

/**
 * 手机触屏检测
 */
public class PhoneSelfOntouChActivity extends BaseActivity implements OnTouchChangedListener,OnTouchClicListener {

    private TextView mTvTop;
    private TextView mTvTopt;
    private BorderTouchViewTwo mBorderView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //无标题栏，全屏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_phone_ontouch);
        mBorderView = (BorderTouchViewTwo) findViewById(R.id.touch_border);
        mTvTop = (TextView) findViewById(R.id.phone_top_text);
        mTvTopt = (TextView) findViewById(R.id.phone_top_text_bottom);
        mBorderView.setOnTouchChangedListener(this);
        mBorderView.setOnTouchClickListener(this);

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按下的如果是BACK
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishTouch(3);
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // Returning true consumes Volume Down, so the key is used only as the "abnormal"
            // answer.
            finishTouch(1);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onTouchFinish(View view) {
        // Only completion from this activity's own border view counts as success.
        if (view == mBorderView) {
            // This bare result is replaced by the one finishTouch sets with the status extra.
            setResult(RESULT_OK);

            finishTouch(0);//成功
        }
    }

    private void finishTouch(int statu) {
        //0-正常，1-异常，3-视为未开始
        Intent intent = new Intent();
        intent.putExtra("touch_statu", statu);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClicListener() {
        mTvTop.setVisibility(View.GONE);
        mTvTopt.setVisibility(View.GONE);
    }

}
