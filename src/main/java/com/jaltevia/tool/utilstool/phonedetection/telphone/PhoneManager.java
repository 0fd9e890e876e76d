/*
 * Places a phone call with ACTION_CALL from one process-wide instance and can forward
 * TelephonyManager call-state changes to a PhoneListener. Callers set options with the chained
 * setters and then call start. The settings stay on the instance between calls. Each start first
 * unregisters the PhoneStateListener left by the previous start, so at most one is registered at a
 * time.
 */
package com.jaltevia.tool.utilstool.phonedetection.telphone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * 拨打电话并监听通话状态
 */
public class PhoneManager {

    @SuppressLint("StaticFieldLeak")
    private static PhoneManager instance;

    private Context mContext;
    private final TelephonyManager mTelephonyManager;
    private boolean mNeedCallback;
    private String mPhoneNum;
    private PhoneListener mPhoneListener;
    private PhoneStateListener mStateListener;

    public interface PhoneListener {
        void onCallStateChanged(int state, String incomingNumber);
    }

    private PhoneManager(Context context) {
        mContext = context;
        mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** 单例；每次取用都换成调用方的 context，拨号从它发起 */
    public static synchronized PhoneManager getInstance(Context context) {
        if (instance == null) {
            instance = new PhoneManager(context);
        }
        // The context is replaced on every call, even for an existing instance, so start dials
        // from the most recent caller's context.
        instance.mContext = context;
        return instance;
    }

    /** 是否回调通话状态 */
    public PhoneManager setNeedCallback(boolean needCallback) {
        mNeedCallback = needCallback;
        return this;
    }

    public PhoneManager setPhoneNum(String phoneNum) {
        mPhoneNum = phoneNum;
        return this;
    }

    public PhoneManager setPhoneListener(PhoneListener listener) {
        mPhoneListener = listener;
        return this;
    }

    /** 开始监听通话状态（需要时），然后拨打号码 */
    @SuppressLint("MissingPermission")
    public void start() {
        // Unregistering comes first; if mNeedCallback is now false or no listener is set, no state
        // listener remains after start.
        if (mStateListener != null) {
            mTelephonyManager.listen(mStateListener, PhoneStateListener.LISTEN_NONE);
            mStateListener = null;
        }
        if (mNeedCallback && mPhoneListener != null) {
            // The listener is captured here, so a later setPhoneListener does not change where
            // this call's states go.
            final PhoneListener listener = mPhoneListener;
            mStateListener = new PhoneStateListener() {
                @Override
                public void onCallStateChanged(int state, String phoneNumber) {
                    listener.onCallStateChanged(state, phoneNumber);
                }
            };
            mTelephonyManager.listen(mStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mPhoneNum));
        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start the call screen.
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }
}
