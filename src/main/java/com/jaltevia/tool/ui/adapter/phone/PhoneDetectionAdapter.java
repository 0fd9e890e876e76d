/*
 * Shows detection items in three row types. Each row gets a name, an icon and a colored status
 * word, and type 1 also gets a round progress bar. Rows can play a slide-up-and-fade animation on
 * their views. One AnimationSet built in the constructor is shared by every bound row;
 * setAnimation flips the switch and rebinds all rows so that startView either starts or cancels
 * it. Each binding runs inside a try/catch that prints the error and leaves the row as bound so
 * far.
 */
package com.jaltevia.tool.ui.adapter.phone;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltevia.tool.R;
import com.jaltevia.tool.ui.mvp.model.PhoneSelfBean;
import com.jaltevia.tool.ui.weight.phone.RxTextRoundProgressBar;
import com.jaltevia.tool.utilstool.phonedetection.JkxStringUtils;

import java.util.List;

public class PhoneDetectionAdapter extends BaseMultiItemQuickAdapter<PhoneSelfBean, BaseViewHolder> {

    /**
     * Off by default, so rows bind without animating until setAnimation(true) is called.
     */
    private boolean isAnimation = false;
    /**
     * A single instance shared across all rows, so starting or cancelling it affects every view it
     * is attached to.
     */
    private AnimationSet animationSet;

    public PhoneDetectionAdapter(Context context, List list) {
        super(list);
        // Types 0 and 2 share one layout but are bound differently; type 1 uses the progress
        // layout.
        addItemType(0, R.layout.item_phone_detetion_adapter);
        addItemType(1, R.layout.item_phone_progress_adapter);
        addItemType(2, R.layout.item_phone_detetion_adapter);
        initAnimation();
    }


    public void setAnimation(boolean animation) {
        isAnimation = animation;
        // Rebinding every row is what makes the new flag reach startView for rows already on
        // screen.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, PhoneSelfBean item) {
        switch (item.getItemType()) {
            case 0:
                try {
                    TextView textView = helper.getView(R.id.phone_adapter_name);
                    textView.setText(String.valueOf(item.name));
                    ImageView imageView = helper.getView(R.id.phone_adapter_head);
                    // item.image must be a drawable resource id. An invalid id throws, and the
                    // catch below leaves the row partly bound.
                    imageView.setImageDrawable(getContext().getResources().getDrawable(item.image));
                    TextView status = helper.getView(R.id.phone_adapter_status);
                    status.setVisibility(View.VISIBLE);
                    setStatus(item, status);
                    startView(imageView, textView, status);
                    //隐藏下划线
                    helper.getView(R.id.phone_adapter_liness).setVisibility(View.GONE);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    TextView textView = helper.getView(R.id.item_phone_progress_text);
                    TextView status = helper.getView(R.id.item_phone_progress_status);
                    textView.setText(String.valueOf(item.name));
                    ImageView imageView = helper.getView(R.id.item_phone_progress_image);
                    imageView.setImageDrawable(getContext().getResources().getDrawable(item.image));
                    //设置进度
                    RxTextRoundProgressBar mRoundProgressBar = helper.getView(R.id.item_phone_progress_progress);
                    // item.progress is passed straight to the custom progress bar.
                    mRoundProgressBar.setProgress(item.progress);

                    setStatus(item, status);
                    status.setVisibility(View.VISIBLE);
                    startView(imageView, textView, status);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    TextView textView = helper.getView(R.id.phone_adapter_name);
                    TextView status = helper.getView(R.id.phone_adapter_status);
                    ImageView imageView = helper.getView(R.id.phone_adapter_head);
                    // The name is set only when it is not blank, so otherwise a recycled row keeps
                    // its previous text. For this type the status view is animated but not filled.
                    if (JkxStringUtils.isNotBlank(item.name)) {
                        helper.setText(R.id.phone_adapter_name, item.name);
                    }
                    helper.setImageResource(R.id.phone_adapter_head, item.image);
                    startView(imageView, textView, status);
                    //隐藏下划线
                    helper.getView(R.id.phone_adapter_liness).setVisibility(View.GONE);


                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    private void startView(View imageView, View textView, View status) {
        // When the flag is off, the shared set is cancelled instead of each view's animation being
        // cleared.
        if (!isAnimation) {
            animationSet.cancel();
            return;
        }
        // Fill-after keeps the views at the end state, 60 pixels up and half transparent, once the
        // 300 ms run finishes.
        animationSet.setFillAfter(true);

        imageView.startAnimation(animationSet);
        textView.startAnimation(animationSet);
        status.startAnimation(animationSet);
    }

    /**
     * 初始化动画
     */
    private void initAnimation() {

        // Passing true makes the child animations share the set's interpolator. The translate
        // moves y from 0 to -60 pixels while alpha goes from 1.0 to 0.5, both over 300 ms.
        animationSet = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0f, -60f);
        translateAnimation.setDuration(300);
        translateAnimation.setFillAfter(true);
        animationSet.addAnimation(translateAnimation);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.5f);
        alphaAnimation.setDuration(300);
        alphaAnimation.setFillAfter(true);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setFillAfter(true);

        // All listener methods are empty, so nothing happens on start, end or repeat.
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * 设置状态
     */
    private void setStatus(PhoneSelfBean item, TextView textView) {
        String indexStatus = "";
        int mColor = R.color.divider_gray;
        // Status 0, 1 and 3 map to normal, abnormal and not-detected texts with their colors. Any
        // other value, such as 2, leaves empty text in divider_gray.
        switch (item.status) {
            case 0:
                mColor = R.color.detetion_normal;
                indexStatus = "正常";
                break;
            case 1:
                mColor = R.color.detetion_normal_no;
                indexStatus = "异常";
                break;
            case 3:
                mColor = R.color.detetion_no;
                indexStatus = "未检测";
                break;
        }
        textView.setText(indexStatus);
        textView.setTextColor(getContext().getResources().getColor(mColor));
    }


}
