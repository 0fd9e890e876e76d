/*
 * Robolectric tests for the welcome consent flow and the home screen. The first test walks through
 * the consent dialogs, checks the stored flag and the move to MainActivity, and then shows that a
 * second launch opens MainActivity with no new dialog. The second test feeds fake storage and
 * battery data into MainActivity and checks the figures it shows. It then clicks each of the nine
 * tool entries and checks which activity each one starts.
 */
package com.jaltevia.tool.ui.activity;

import static com.jaltevia.tool.ui.activity.tool.ToolScreens.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.jaltevia.tool.R;
import com.jaltevia.tool.constant.UserPreference;
import com.jaltevia.tool.ui.activity.login.WelComeActivity;
import com.jaltevia.tool.ui.activity.phone.PhoneStartActivity;
import com.jaltevia.tool.ui.activity.tool.ChatGroupActivity;
import com.jaltevia.tool.ui.activity.tool.OcrActivity;
import com.jaltevia.tool.ui.activity.tool.ScreenFrameActivity;
import com.jaltevia.tool.ui.activity.tool.SpeedTActivity;
import com.jaltevia.tool.ui.activity.tool.WaterMarkActivity;
import com.jaltevia.tool.ui.activity.tool.WxHeadActivity;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;

/** 启动页的同意弹窗与首页：设备、存储、电池、CPU/内存圆环与九个工具 */
@RunWith(RobolectricTestRunner.class)
public class StartAndHomeTest {

    /**
     * Idles the main looper so a dialog posted by the last action is shown, then returns the
     * newest dialog and fails if it is not showing.
     */
    private static Dialog shownDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * Declining shows a second dialog with the luanch_tips_no message, and its 下一步 button leads
     * back to a consent dialog. Agreeing stores FRIRST_LOADING as true, starts MainActivity and
     * finishes the welcome screen.
     */
    @Test
    public void consentLeadsToMainAndALaterLaunchGoesStraightThere() throws Exception {
        Activity welcome = Robolectric.buildActivity(WelComeActivity.class).setup().get();
        View first = shownDialog().getWindow().getDecorView();
        clickText(first, "不同意");
        Dialog second = shownDialog();
        View message = second.findViewById(R.id.tv_message);
        assertEquals(welcome.getString(R.string.luanch_tips_no), ((TextView) message).getText().toString());
        clickText(second.getWindow().getDecorView(), "下一步");
        clickText(shownDialog().getWindow().getDecorView(), "同意并继续");
        assertTrue(SPUtils.getInstance().getBoolean("FRIRST_LOADING", false));
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        // The count taken before the second launch lets the test show that this launch adds no
        // dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();
        Activity again = Robolectric.buildActivity(WelComeActivity.class).setup().get();
        // Waits 1.5 s of real time and then runs the queued main-looper work; the dialog count
        // must still be unchanged and MainActivity must be started.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Storage comes from ShadowStatFs for the data directory, and battery from a sticky
     * ACTION_BATTERY_CHANGED broadcast sent after launch. CPU and RAM are only checked to be whole
     * percentages.
     */
    @Test
    public void homeShowsThisDeviceAndOpensEachTool() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // 64 GB in all, 20 GB of it free
        int gb = (1 << 30) / ShadowStatFs.BLOCK_SIZE;
        // gb is the number of blocks in 2^30 bytes; 64 GB total with 20 GB free and available
        // leaves 44 GB used, which gives the 已用44.0G 共64.0G text.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 64 * gb, 20 * gb, 20 * gb);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(((TextView) main.findViewById(R.id.mHPhoneName)).getText().length() > 0);
        assertEquals("已用44.0G 共64.0G", ((TextView) main.findViewById(R.id.mStorageSize)).getText().toString());
        // 44 / 64 is 68.75% used, shown as progress 69.
        assertEquals(69, ((ZzHorizontalProgressBar) main.findViewById(R.id.mStorageProgress)).getProgress());

        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, 57);
        battery.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING);
        // After idling, level 57 appears as progress 57, and the charging status appears as the
        // 充电中 prefix followed by the capacity in mAh.
        app.sendStickyBroadcast(battery);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((TextView) main.findViewById(R.id.mBatterInfo)).getText().toString().matches("充电中,共\\d+mAh"));
        assertEquals(57, ((ZzHorizontalProgressBar) main.findViewById(R.id.mBatteryProgress)).getProgress());
        assertTrue(((TextView) main.findViewById(R.id.mRamSTv)).getText().toString().matches("\\d+%"));
        assertTrue(((TextView) main.findViewById(R.id.mCpuSTv)).getText().toString().matches("\\d+%"));

        RecyclerView tools = main.findViewById(R.id.mHTRecycleView);
        assertEquals(9, tools.getAdapter().getItemCount());
        // The expected target for each position in adapter order; positions 6 and 8 both open
        // JsWebActivity and are told apart by their url extra.
        Class<?>[] opened = {SpeedTActivity.class, OcrActivity.class, WaterMarkActivity.class, WxHeadActivity.class,
                ScreenFrameActivity.class, PhoneStartActivity.class, JsWebActivity.class, ChatGroupActivity.class, JsWebActivity.class};
        for (int i = 0; i < opened.length; i++) {
            // Scrolling and a short idle get position i laid out, since
            // findViewHolderForAdapterPosition returns null for positions that are not laid out.
            tools.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            tools.findViewHolderForAdapterPosition(i).itemView.performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(opened[i].getName(), next.getComponent().getClassName());
            if (i == 6) assertEquals("https://m.fixhub.example/", next.getStringExtra("url"));
            if (i == 8) assertEquals(UserPreference.WEB_WQ, next.getStringExtra("url"));
        }
        // leaving the home screen while a CPU/RAM tick waits in the queue
        Thread.sleep(1100);
        // Destroying and then idling makes the test fail if the pending tick throws after the
        // screen is gone.
        controller.destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
