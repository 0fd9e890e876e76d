/*
 * Runs a fingerprint authentication through the system FingerprintManager and reports one outcome
 * to a FingerprintResultListener: success, or failure after repeated non-matches, after an error,
 * or when the service is missing. startAuthenticate cancels any session still running and opens a
 * new one bound to mAuthCallback. The callback and setCancel share mCancellationSignal, and the
 * callback counts misses in mFailedTimes. That count survives new sessions and success, and only
 * resetFailedTimes clears it.
 */
package com.jaltevia.tool.utilstool.phonedetection.finger;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

/**
 * 指纹识别：开启一次识别，把结果交给监听（成功，或连续失败/出错）
 */
@TargetApi(Build.VERSION_CODES.M)
public class FingerprintCore {

    /** 连续识别失败达到这个次数即视为异常 */
    private static final int MAX_FAILED_TIMES = 3;

    private final FingerprintManager mFingerprintManager;
    private final FingerprintResultListener mListener;
    private CancellationSignal mCancellationSignal;
    /**
     * Counts non-matching fingers across sessions; if a new session starts without
     * resetFailedTimes after three misses, its first miss already reports failure.
     */
    private int mFailedTimes = 0;

    public interface FingerprintResultListener {
        void onAuthenticateSuccess();

        void onAuthenticateFailed();
    }

    public FingerprintCore(Context context, FingerprintResultListener listener) {
        mFingerprintManager = getFingerprintManager(context);
        mListener = listener;
    }

    /** 系统的指纹服务，低于 Android 6.0 或没有该服务时为 null */
    public static FingerprintManager getFingerprintManager(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return null;
        }
        try {
            return (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 失败次数清零 */
    public void resetFailedTimes() {
        mFailedTimes = 0;
    }

    /** 取消正在进行的识别 */
    public void setCancel() {
        // A null signal means no session is open, so a second call does nothing.
        if (mCancellationSignal != null) {
            mCancellationSignal.cancel();
            mCancellationSignal = null;
        }
    }

    /** 开启指纹监听 */
    public void startAuthenticate() {
        if (mFingerprintManager == null) {
            mListener.onAuthenticateFailed();
            return;
        }
        // Cancels the previous session first; its cancellation comes back as
        // FINGERPRINT_ERROR_CANCELED, which mAuthCallback ignores.
        setCancel();
        mCancellationSignal = new CancellationSignal();
        mFingerprintManager.authenticate(null, mCancellationSignal, 0, mAuthCallback, null);
    }

    private final FingerprintManager.AuthenticationCallback mAuthCallback = new FingerprintManager.AuthenticationCallback() {
        @Override
        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
            // The session has ended, so the signal is dropped and a later setCancel does nothing.
            mCancellationSignal = null;
            mListener.onAuthenticateSuccess();
        }

        @Override
        public void onAuthenticationFailed() {
            mFailedTimes++;
            // With MAX_FAILED_TIMES at 3, the first two misses are silent and the third ends the
            // session and reports failure.
            if (mFailedTimes >= MAX_FAILED_TIMES) {
                // Cancelling here triggers a CANCELED error, which onAuthenticationError filters
                // out, so the listener hears this failure only once.
                setCancel();
                mListener.onAuthenticateFailed();
            }
        }

        @Override
        public void onAuthenticationError(int errorCode, CharSequence errString) {
            // A cancel asked for by setCancel is not a fault of the sensor.
            if (errorCode != FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                mCancellationSignal = null;
                mListener.onAuthenticateFailed();
            }
        }
    };
}
