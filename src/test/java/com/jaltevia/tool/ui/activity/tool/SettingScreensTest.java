/*
 * Checks the settings, app-info and helper screens by tapping their controls and reading the
 * intents Robolectric records instead of launching other screens. Each getNextStartedActivity call
 * removes and returns the oldest unread intent, so every tap is followed by its own read in the
 * same order. The helper test writes the enabled-accessibility-services setting itself and cycles
 * the activity so the screen re-reads it.
 */
package com.jaltevia.tool.ui.activity.tool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.jaltevia.tool.R;
import com.jaltevia.tool.constant.UserPreference;
import com.jaltevia.tool.ui.activity.JsWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {

    @Test
    public void settingRowsOpenTheirScreens() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.mSettingInfo).performClick();
        // Reading right after each tap pairs every row with the screen it started; reading twice
        // in a row would return null.
        assertEquals(AppInfoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.mSettingChat).performClick();
        assertEquals(ChatGroupActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.mSettingAbout).performClick();
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(JsWebActivity.class.getName(), about.getComponent().getClassName());
        // Both web rows open JsWebActivity and differ only in the "url" extra, so the extra is
        // what tells them apart.
        assertEquals(UserPreference.WEB_URL_JG_LOGIN_TEXT, about.getStringExtra("url"));
        activity.findViewById(R.id.mSettingReturn).performClick();
        Intent service = shadowOf(activity).getNextStartedActivity();
        assertEquals(JsWebActivity.class.getName(), service.getComponent().getClassName());
        assertEquals(UserPreference.WEB_WQ, service.getStringExtra("url"));
    }

    @Test
    public void appInfoShowsTheVersionAndOpensTheStorePage() {
        AppInfoActivity activity = Robolectric.buildActivity(AppInfoActivity.class).setup().get();
        assertEquals("v1.0.0", ((TextView) activity.findViewById(R.id.mTvAppInfoVersion)).getText().toString());
        assertEquals("v1.0.0", ((TextView) activity.findViewById(R.id.mTvAppInfoBtm)).getText().toString());
        activity.findViewById(R.id.mTvCheckUpdate).performClick();
        // The update check opens a market: URI built from the package name rather than downloading
        // anything.
        assertEquals("market://details?id=com.jaltevia.tool", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void helperShowsWhetherTheServiceIsOn() {
        ActivityController<HelperActivity> controller = Robolectric.buildActivity(HelperActivity.class).setup();
        HelperActivity activity = controller.get();
        TextView tips = activity.findViewById(R.id.mHelpRedTvTips);
        // No accessibility services are enabled yet, so the tips offer to turn the plugin on.
        assertEquals("(开启插件)", tips.getText().toString());

        activity.findViewById(R.id.mHelpSwitch).performClick();
        // The switch only sends the user to the system accessibility settings; the state changes
        // there, not in the app.
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "com.jaltevia.tool/.ui.service.JkxService");
        // pause and resume make the screen check the setting again; without the cycle the tips
        // would keep the old text.
        controller.pause().resume();
        assertEquals("(关闭插件)", tips.getText().toString());
        // as the system's settings store it
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "com.other/.A:com.jaltevia.tool/com.jaltevia.tool.ui.service.JkxService");
        controller.pause().resume();
        assertEquals("(关闭插件)", tips.getText().toString());
    }
}
