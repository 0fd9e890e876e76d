// Stand-in for Baidu ocr_ui's MaskView: type 0 shows the whole picture, other types dim all but a card-shaped frame.
package com.baidu.ocr.ui.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MaskView extends View {

    private final Paint dim = new Paint();
    private int maskType;

    public MaskView(Context context) {
        this(context, null);
    }

    public MaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dim.setColor(Color.argb(160, 0, 0, 0));
    }

    public void setMaskType(int maskType) {
        this.maskType = maskType;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Every non-zero type gets the same plain dimmed card frame, unlike Baidu's MaskView,
        // which draws a guide that differs by type.
        if (maskType == 0) {
            return;
        }
        // 卡片比例 1.6 的框，居中在内边距以内
        int left = getPaddingLeft(), top = getPaddingTop();
        int w = getWidth() - left - getPaddingRight(), h = getHeight() - top - getPaddingBottom();
        int fw = w * 9 / 10, fh = (int) (fw / 1.6f);
        int fl = left + (w - fw) / 2, ft = top + (h - fh) / 2;
        canvas.drawRect(0, 0, getWidth(), ft, dim);
        canvas.drawRect(0, ft + fh, getWidth(), getHeight(), dim);
        canvas.drawRect(0, ft, fl, ft + fh, dim);
        canvas.drawRect(fl + fw, ft, getWidth(), ft + fh, dim);
    }
}
