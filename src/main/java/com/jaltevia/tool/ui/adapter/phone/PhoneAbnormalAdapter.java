/*
 * Binds a list of phone check results to row layouts chosen by each bean's itemType, with a footer
 * layout registered for type 2 that convert leaves unbound. Priced rows (type 0) show a market
 * price, plus either a promotional or a repair price, and show a pending text for negative prices.
 * Every bound row hides its bottom divider when the bean's numberId equals the last data index.
 */
package com.jaltevia.tool.ui.adapter.phone;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltevia.tool.R;
import com.jaltevia.tool.ui.mvp.model.PhoneSelfBean;
import com.jaltevia.tool.utilstool.phonedetection.JkxStringUtils;
import com.jaltevia.tool.utilstool.phonedetection.PhoneSelfUtils;

import java.util.List;

public class PhoneAbnormalAdapter extends BaseMultiItemQuickAdapter<PhoneSelfBean, BaseViewHolder> {
    /**
     * Read by convert when deciding the type-0 divider; changed through setLine.
     */
    private boolean isLine = true;

    /**
     * The Context argument is not used. The list goes to the base adapter, and each addItemType
     * maps an itemType value to the layout inflated for it.
     */
    public PhoneAbnormalAdapter( Context context, List list) {
        super(list);
        addItemType(0,R.layout.item_phone_abnormal);
        addItemType(1,R.layout.item_phone_abnormal_two);
        addItemType(2,R.layout.item_phone_detection_footview);
        addItemType(3,R.layout.item_phone_abnormal_there);
        addItemType(4,R.layout.item_phone_abnormal_error);

    }

    public void setLine(boolean line) {
        isLine = line;
    }

    @Override
    public int getItemCount() {
        // The count is data size plus header and footer layout counts; for example, 6 beans and
        // one footer give 7.
        return  getData().size()+getFooterLayoutCount()+getHeaderLayoutCount();
    }
    @Override
    protected void convert(BaseViewHolder helper, PhoneSelfBean item) {
       switch (item.itemType){
           case 0:
               helper.setImageResource(R.id.item_phone_abnormal_image, item.imageGray);
               helper.setText(R.id.item_phone_abnormal_name, item.name);

              TextView bazaar = helper.getView(R.id.item_phone_abnormal_bazaar);
               ImageView promotion = helper.getView(R.id.item_phone_abnormal_promotion);
               TextView maintain = helper.getView(R.id.item_phone_abnormal_maintain);
              TextView wx_promation = helper.getView(R.id.item_phone_abnormal_wx_promation);
              View line = helper.getView(R.id.item_phone_abnormal_line);

               // The market price shows only for strictly positive values, so 0 hides it, while a
               // repair price of 0 is still formatted and shown.
               if(item.officialPrice > 0){
                   bazaar.setVisibility(View.VISIBLE);
                   bazaar.setText("市场价：" + JkxStringUtils.valueOf(PhoneSelfUtils.formatPrice(item.officialPrice)));
               }else{
                   bazaar.setVisibility(View.GONE);
               }

               // A promotion replaces the repair price: the label switches and the promotion badge
               // shows. A negative promotion price such as -1 shows the pending text instead of a
               // number.
               if(null != item.promotionInfo){
                   wx_promation.setText("促销价：");
                   promotion.setVisibility(View.VISIBLE);
                   if(item.promotionInfo.promotionPrice >= 0){
                       maintain.setText(JkxStringUtils.valueOf(PhoneSelfUtils.formatPrice(item.promotionInfo.promotionPrice)));
                   }else{

                       maintain.setText("待检测");
                   }

               }else{
                   wx_promation.setText("维修价：");
                   promotion.setVisibility(View.GONE);
                   if(item.price >= 0){
                       maintain.setText(JkxStringUtils.valueOf(PhoneSelfUtils.formatPrice(item.price)));
                   }else{
                       maintain.setText("待检测");
                   }
               }
               // Reset to visible first, because a recycled view may still carry a hidden divider
               // from a previous row.
               line.setVisibility(View.VISIBLE);
               try {
                   if (isLine) {
                       // numberId, not the adapter position, decides the last row: with 5 beans,
                       // the bean whose numberId is 4 gets no divider.
                       if (getData() != null && getData().size()>0 && getData().size() - 1 == item.numberId) {
                           line.setVisibility(View.GONE);
                       }
                   } else {
                       if (getData() != null && getData().size()>0 && getData().size() - 1 == item.numberId) {
                           line.setVisibility(View.GONE);
                       }
                   }
               } catch (Exception e) {
                   // Any exception in the divider check is printed, and the row keeps its visible
                   // divider.
                   e.printStackTrace();
               }

               break;
           case 1:
               // Types 1, 3 and 4 show only an icon and a name, each through its own view ids, and
               // use the same last-row divider rule.
               helper.setImageResource(R.id.item_phone_abnormal_image, item.imageGray);
               helper.setText(R.id.item_phone_abnormal_name, item.name);

               View line2 = helper.getView(R.id.item_phone_abnormal_line_two);
               line2.setVisibility(View.VISIBLE);
               if (getData() != null && getData().size()>0 && getData().size() - 1 == item.numberId) {
                   line2.setVisibility(View.GONE);
               }
               break;
           case 3:
               helper.setImageResource(R.id.item_phone_abnormal_success_image, item.imageGray);
               helper.setText(R.id.item_phone_abnormal_success_name, item.name);

               View line3 = helper.getView(R.id.item_phone_abnormal_line_there);
               line3.setVisibility(View.VISIBLE);
               if (getData() != null && getData().size()>0 && getData().size() - 1 == item.numberId) {
                   line3.setVisibility(View.GONE);
               }
               break;
           case 4:
               helper.setImageResource(R.id.item_phone_abnormal_abnormal_image, item.imageGray);
               helper.setText(R.id.item_phone_abnormal_abnormal_name, item.name);
               View line4= helper.getView(R.id.item_phone_abnormal_line_there);
               line4.setVisibility(View.VISIBLE);
               if (getData() != null && getData().size()>0 && getData().size() - 1 == item.numberId) {
                   line4.setVisibility(View.GONE);
               }
               break;
       }
    }

}
