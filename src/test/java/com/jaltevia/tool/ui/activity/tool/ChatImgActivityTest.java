/*
 * Checks that each group row of ChatGroupActivity opens a ChatImgActivity whose image decodes,
 * with ZXing, into the expected link. The graphics run in native mode, so the image is real pixels
 * that a QR reader can scan.
 */
package com.jaltevia.tool.ui.activity.tool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jaltevia.tool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;

/**
 * Native graphics mode makes drawing produce real pixel data; without it the bitmap would hold
 * nothing a decoder could read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatImgActivityTest {

    /** Opens the group from ChatGroupActivity and reads the QR code ChatImgActivity shows. */
    private String qrOf(int row) throws Exception {
        ChatGroupActivity group = Robolectric.buildActivity(ChatGroupActivity.class).setup().get();
        group.findViewById(row).performClick();
        // The chat screen is built from the intent that the row click started, so the row's extras
        // choose which code it shows.
        ChatImgActivity chat = Robolectric.buildActivity(ChatImgActivity.class, shadowOf(group).getNextStartedActivity()).setup().get();
        ImageView qr = chat.findViewById(R.id.mChatImg);
        // The image can be set after setup returns, so the looper is stepped until a drawable is
        // present.
        ToolScreens.idleUntil(() -> qr.getDrawable() != null);
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Copies the ARGB pixels row by row, with a stride of one bitmap width, into the array the
        // luminance source expects.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
        // TRY_HARDER makes the reader search more thoroughly; decode throws when no code is found,
        // which fails the test.
        return new QRCodeReader().decode(binary, Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
    }

    @Test
    public void groupQrCodesHoldTheGroupLinks() throws Exception {
        assertEquals("https://u.wechat.com/YOUR_WECHAT_ID", qrOf(R.id.mWechatRoot));
        assertEquals("https://qm.qq.com/cgi-bin/qm/qr?k=YOUR_GROUP_KEY&authKey=YOUR_AUTH_KEY&noverify=0", qrOf(R.id.mQqRoot));
    }
}
