/*
 * Renders one recommend card per PhoneSelfBean for the horizontal pager. convert first sizes each
 * card from the width given at construction. It then fills in the fault name, the method with
 * warranty text, and a price or promotion price. The same list handed to the base adapter is kept
 * in mList, so convert can spot the single-card case and the first and last positions.
 */
package com.jaltevia.tool.ui.adapter.phone;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltevia.tool.R;
import com.jaltevia.tool.ui.mvp.model.PhoneSelfBean;
import com.jaltevia.tool.utilstool.HmTooUtils;
import com.jaltevia.tool.utilstool.phonedetection.JkxStringUtils;
import com.jaltevia.tool.utilstool.phonedetection.PhoneSelfUtils;

import java.util.List;

/**
 * 异常检测推荐。
 */
public class AbNormalRecommendAdapter extends BaseQuickAdapter<PhoneSelfBean,BaseViewHolder> {

    /**
     * The same list object given to the base adapter; convert's size and last-position checks read
     * it.
     */
    private List<PhoneSelfBean> mList;
    private int mWidthPixels=0;

    public AbNormalRecommendAdapter(List<PhoneSelfBean> data,int widthPixels) {
        super(R.layout.adapter_item_phone_abnormal_recommend,data);
        this.mList=data;
        mWidthPixels=widthPixels;
    }

    /**
     * A new width only affects cards bound after this call.
     */
    public void setmWidthPixels(int mWidthPixels) {
        this.mWidthPixels = mWidthPixels;
    }

    @Override
    protected void convert(BaseViewHolder helper, PhoneSelfBean item) {
        LinearLayout recommendLLView=helper.getView(R.id.adapter_item_phone_abnormal_recommend_adapter_ll);
        TextView titleView=helper.getView(R.id.adapter_recommend_title);
        TextView contenView=helper.getView(R.id.adapter_recommend_content);
        TextView grayView = helper.getView(R.id.adapter_recommend_fh);
        TextView priceView=helper.getView(R.id.adapter_recommend_price);
        ImageView promationImgView=helper.getView(R.id.adapter_recommend_promation);

        // Sizes scale with mWidthPixels against a base of 375. For 750 px a card is 300*750/375 =
        // 600 wide and 110*750/375 = 220 high, with 20 px edge margins. With mWidthPixels at 0,
        // every size is 0.
        try {
            if (mList!=null){
                if (mList.size()>0){
                    // One card fills the parent with equal side margins. With more cards each has
                    // a fixed width, and only the first gets a left margin and only the last a
                    // right one. With three cards, position 0 has a left margin, position 1 none,
                    // and position 2 a right margin, so edge gaps appear only at the two ends.
                    if (mList.size()==1){
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) HmTooUtils.divto(110 * mWidthPixels, 375, 1));
                        int margin= (int) HmTooUtils.divto(10*mWidthPixels,375,1);
                        layoutParams.setMargins(margin,0,margin,0);
                        recommendLLView.setLayoutParams(layoutParams);
                    }else {
                        LinearLayout.LayoutParams params =new LinearLayout.LayoutParams((int) HmTooUtils.divto(300 * mWidthPixels, 375, 1),(int) HmTooUtils.divto(110 * mWidthPixels, 375, 1));
                        if (helper.getPosition() == 0) {
                            params.setMargins((int) HmTooUtils.divto(10 * mWidthPixels, 375, 1), 0, 0, 0);
                        } else {
                            if (helper.getPosition() == mList.size() - 1) {
                                params.setMargins(0, 0, (int) HmTooUtils.divto(10 * mWidthPixels, 375, 1), 0);
                            } else {
                                params.setMargins(0, 0, 0, 0);
                            }
                        }
                        recommendLLView.setLayoutParams(params);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        if (item!=null){
            titleView.setText(JkxStringUtils.valueOf(item.malfunctionName));
            String bxStr;
            // -1 gives the lifetime-warranty text and 0 the no-warranty text. Any other value
            // becomes a day count, so 30 gives "30天", and the method is followed by that text in
            // full-width parentheses.
            if (item.warrantyPeriod==-1){
                bxStr="终生保修";
            }else if (item.warrantyPeriod==0){
                bxStr="不保修";
            }else {
                bxStr = JkxStringUtils.valueOf(item.warrantyPeriod) + "天";
            }
            String content=JkxStringUtils.valueOf(item.method)+"（质保"+bxStr+"）";
            contenView.setText(content);
            // If a promotion is present, the badge is shown and the promotion price is used;
            // otherwise the badge is hidden and the regular price is used. In either case a
            // negative price shows the "待检测" placeholder, while 0 counts as a real price and is
            // formatted.
            if (item.promotionInfo!=null){
                promationImgView.setVisibility(View.VISIBLE);
                if (item.promotionInfo.promotionPrice>=0){
                    priceView.setText(JkxStringUtils.valueOf(PhoneSelfUtils.formatPrice(item.promotionInfo.promotionPrice)));
                }else {
                    priceView.setText("待检测");
                }
            }else {
                promationImgView.setVisibility(View.GONE);
                if (item.price>=0){
                    priceView.setText(JkxStringUtils.valueOf(PhoneSelfUtils.formatPrice(item.price)));
                }else {
                    priceView.setText("待检测");
                }
            }
        }
    }
}
