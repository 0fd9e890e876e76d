/*
 * Tracks whether one accessibility service is switched on. addAccessibilityServiceListener records
 * the service name, registers a ContentObserver on the secure setting that lists enabled services,
 * and reports the current state right away. Each later change to that setting runs checkStatus
 * again on the main thread and passes the result to the listener. onDestroy removes the observer.
 */
package com.jaltevia.tool.base;

import android.content.ComponentName;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * 监听无障碍服务开关的Activity
 */
public class AccessibilityActivity extends BaseJkxClientActivity {

    private String mServiceName;
    private ContentObserver mObserver;

    /** Whether the watched service ("package/.Class") is among the enabled accessibility services. */
    public boolean checkStatus() {
        String enabled = Settings.Secure.getString(getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        // An empty setting means no service is enabled, and a null name means no listener has been
        // added yet, so both cases answer false.
        if (TextUtils.isEmpty(enabled) || mServiceName == null) {
            return false;
        }
        // Settings may hold the short ("package/.Class") or the long form of the same component.
        ComponentName watched = ComponentName.unflattenFromString(mServiceName);
        // The setting is a colon-separated list of components, and each entry is parsed and
        // compared as a ComponentName.
        for (String service : enabled.split(":")) {
            if (watched.equals(ComponentName.unflattenFromString(service))) {
                return true;
            }
        }
        return false;
    }

    public void addAccessibilityServiceListener(final AccessibilityServiceListeners listener, String serviceName) {
        mServiceName = serviceName;
        mObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                listener.updateStatus(checkStatus());
            }
        };
        getContentResolver().registerContentObserver(
                Settings.Secure.getUriFor(Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES), false, mObserver);
        listener.updateStatus(checkStatus());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mObserver != null) {
            getContentResolver().unregisterContentObserver(mObserver);
        }
    }

    public interface AccessibilityServiceListeners {
        void updateStatus(boolean enabled);
    }
}
