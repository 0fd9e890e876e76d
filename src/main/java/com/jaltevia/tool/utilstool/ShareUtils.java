/*
 * Shares a web link to WeChat through the open SDK after the user picks a target in a bottom
 * sheet. shareWeb(Activity, int) turns a feature code into a description and passes it with a
 * fixed title to shareDialog. shareDialog offers two grid items, one for a chat and one for the
 * timeline. A tap dismisses the sheet, renders the app logo to a bitmap thumbnail and calls the
 * full shareWeb overload with the matching scene constant. That overload stops with a toast when
 * WeChat is not installed, and otherwise builds and sends the webpage request.
 */
package com.jaltevia.tool.utilstool;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.jaltevia.tool.R;
import com.jaltevia.tool.constant.UserPreference;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * <p>描述：分享
 */
public class ShareUtils {

    /**
     * type selects the description text; codes 0 to 6 each have their own text.
     */
    public static void shareWeb(Activity context, int type) {
        //分享的内容
        String content = "";
        if (type == 0) {
            content = "皮酷功能超乎你的想象";
        } else if (type == 1) {
            content = "这款网速测试工具很棒哦，快来试试";
        } else if (type == 2) {
            content = "这款文字识别工具真好用，快来试试";
        } else if (type == 3) {
            content = "快来下载抖音无水印视频吧";
        } else if (type == 4) {
            content = "我的头像我做主，给自己做个专属头像吧";
        } else if (type == 5) {
            content = "图片加框，套娃无限";
        } else if (type == 6) {
            content = "手机检测，发现问题";
        } else {
            // Any other code, including negatives, gets the same text as code 0.
            content = "皮酷功能超乎你的想象";
        }

        // The title is the same for every type.
        String title = "这款APP真赞，可以测网速、识别文字、无水印视频、制作头像、截图加框";
        shareDialog(context, content, title);

    }

    /**
     * content and title are captured by the click listener and used only when an item is tapped.
     */
    public static void shareDialog(Activity context, String content, String title) {
        final QMUIBottomSheet bottomSheet = new QMUIBottomSheet.BottomGridSheetBuilder(context)
                .addItem(R.mipmap.ic_share_wx, "微信", 0, QMUIBottomSheet.BottomGridSheetBuilder.FIRST_LINE)
                .addItem(R.mipmap.ic_share_wxple, "朋友圈", 1, QMUIBottomSheet.BottomGridSheetBuilder.FIRST_LINE).setAddCancelBtn(true)
                .setOnSheetItemClickListener(
                        new QMUIBottomSheet.BottomGridSheetBuilder.OnSheetItemClickListener() {
                            @Override
                            public void onClick(
                                    QMUIBottomSheet dialog, View itemView
                            ) {
                                // The sheet is dismissed before sharing, so it is already closed
                                // when the WeChat call starts.
                                dialog.dismiss();
                                // Relies on each item's tag being the Integer passed as the third
                                // argument to addItem: 0 for chat and 1 for timeline. A tag
                                // outside those two values matches no case, and nothing is sent.
                                int tag = (int) itemView.getTag();
                                switch (tag) {
                                    case 0:
                                        // The logo is decoded and drawn into a new bitmap on every
                                        // tap, and that bitmap becomes the thumbnail.
                                        shareWeb(context, UserPreference.WEIXIN_APPID,
                                                 UserPreference.APP_DOWNLOAD, content, title,
                                                 drawableToBitmap(context.getResources().getDrawable(R.mipmap.ic_logo)), SendMessageToWX.Req.WXSceneSession);

                                        break;
                                    case 1:
                                        // Same request as case 0; only the scene differs, and
                                        // WXSceneTimeline posts to the timeline instead of a chat.
                                        shareWeb(context, UserPreference.WEIXIN_APPID,
                                                 UserPreference.APP_DOWNLOAD, content, title,
                                                 drawableToBitmap(context.getResources().getDrawable(R.mipmap.ic_logo)), SendMessageToWX.Req.WXSceneTimeline);
                                        break;
                                }

                            }
                        }).build();
        bottomSheet.show();
    }

    /**
     * Parameters are used by position: the fourth becomes the message title and the fifth the
     * description.
     */
    public static void shareWeb(
            Context contex, String appid, String weburl, String webtitle, String webcontent,
            Bitmap bitmap, int scene
    ) {
        IWXAPI wxApi = WXAPIFactory.createWXAPI(contex, appid);
        // The install check runs before any message is built, so nothing else happens when WeChat
        // is missing.
        if (!wxApi.isWXAppInstalled()) {
            ToastUtils.showShort("您还没有安装微信");
            return;
        }
        WXWebpageObject wXWebpageObject = new WXWebpageObject();
        wXWebpageObject.webpageUrl = weburl;
        WXMediaMessage wxMediaMessage = new WXMediaMessage(wXWebpageObject);
        wxMediaMessage.title = webtitle;
        wxMediaMessage.description = webcontent;
        wxMediaMessage.setThumbImage(bitmap);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // transaction is a free-form tag that the SDK echoes back in its response; here it is
        // always "webpage".
        req.transaction = "webpage";
        req.message = wxMediaMessage;
        req.scene = scene;
        wxApi.sendReq(req);
    }

    /**
     * drawable 转 bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Sizes the bitmap to the drawable's intrinsic size. An opaque drawable gets RGB_565 (2
        // bytes per pixel, no alpha), and anything else gets ARGB_8888 so transparency is kept.
        // Drawables with no intrinsic size report -1, which createBitmap rejects.
        Bitmap bitmap = Bitmap
                .createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                              drawable.getOpacity() != PixelFormat.OPAQUE
                              ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Without bounds the drawable would draw into an empty rectangle, so the bitmap would stay
        // blank.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
