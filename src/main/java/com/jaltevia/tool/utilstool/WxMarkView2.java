/*
 * Renders the entity's number on a round background as a square bitmap, using a FrameLayout that
 * is never attached to a window. wxBData must come before createImage. createImage measures and
 * lays the view out at exactly IMAGE_WIDTH×IMAGE_HEIGHT, then draws it into an ARGB_8888 bitmap.
 * Transparent parts of that bitmap let the base show through once it is composed.
 */
package com.jaltevia.tool.utilstool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltevia.tool.R;
import com.jaltevia.tool.ui.mvp.model.WxMakeEntity;

public class WxMarkView2 extends FrameLayout {

    private TextView mTvMark;
    private LinearLayout mMkMakeLl;
    private WxMakeEntity wxMakeEntity;
    /**
     * The 720×1280 defaults apply only if createImage runs without wxBData, or if mTvMark was not
     * found.
     */
    private int IMAGE_WIDTH = 720;
    private int IMAGE_HEIGHT = 1280;
    private View layoutView;

    public WxMarkView2(Context context) {
        super(context);
        init();
    }

    private void init() {
        layoutView = inflate(getContext(), R.layout.item_wx_mark_view, this);
        mTvMark = layoutView.findViewById(R.id.mTvMark);
        mMkMakeLl = layoutView.findViewById(R.id.mMkMakeLl);
    }

    public void wxBData(WxMakeEntity wxMakeEntity, int width, int height) {
        this.wxMakeEntity = wxMakeEntity;
        if (mTvMark != null) {
            mTvMark.setBackgroundResource(R.drawable.wx_round);
            // Concatenating with an empty string turns the number into text. Passing the int to
            // setText directly would be read as a string resource id.
            mTvMark.setText(""+wxMakeEntity.number);
            // Square whose side is 27% of height: 162×162 for a 600-high image, smaller than the
            // 30% slot imgComposeSave reserves.
            IMAGE_HEIGHT = IMAGE_WIDTH = (int) (height * 0.27);
            LayoutParams layoutParams = new LayoutParams(IMAGE_WIDTH, IMAGE_HEIGHT);
            layoutParams.setMargins(0, 0, 0, 0);
            mMkMakeLl.setLayoutParams(layoutParams);
        }
    }

    @SuppressWarnings("deprecation")
    public Bitmap createImage() {
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        layoutView.measure(w, h);
        // Without this pass the unattached view would have no size. The EXACTLY specs force the
        // square chosen in wxBData.
        this.measure(View.MeasureSpec.makeMeasureSpec(IMAGE_WIDTH,
                View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(
                IMAGE_HEIGHT, View.MeasureSpec.EXACTLY));
        this.layout(0, 0, IMAGE_WIDTH, IMAGE_HEIGHT);

        Bitmap bitmap = Bitmap.createBitmap(IMAGE_WIDTH, IMAGE_HEIGHT,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(canvas);

        return bitmap;
    }
}
