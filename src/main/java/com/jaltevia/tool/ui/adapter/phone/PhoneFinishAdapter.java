/*
 * Binds each bean into a single row layout showing its name, its icon and a status word colored by
 * item.status, using the same mapping as the detection list.
 */
package com.jaltevia.tool.ui.adapter.phone;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltevia.tool.R;
import com.jaltevia.tool.ui.mvp.model.PhoneSelfBean;

public class PhoneFinishAdapter extends BaseQuickAdapter<PhoneSelfBean,BaseViewHolder>{


    public PhoneFinishAdapter() {
        super(R.layout.item_phone_finish_adapter);
    }

    @Override
    protected void convert(BaseViewHolder helper, PhoneSelfBean item) {
        helper.setText(R.id.phone_adapter_name,item.name);
        helper.setImageResource(R.id.phone_adapter_head,item.image);
        TextView status = helper.getView(R.id.phone_adapter_status);
        ProgressBar progressBar = helper.getView(R.id.phone_adapter_progress);
         int mColor=R.color.divider_gray;
        String indexStatus="";
        // Only 0, 1 and 3 are mapped, so status 1, for example, gives the abnormal text in
        // detetion_normal_no. Any other value shows empty text in divider_gray.
        switch (item.status){
            case 0:
                mColor = R.color.detetion_normal;
                indexStatus="正常";
                break;
            case 1:
                mColor = R.color.detetion_normal_no;
                indexStatus="异常";
                break;
            case 3:
                mColor = R.color.detetion_no;
                indexStatus="未检测";
                break;
        }
        status.setText(indexStatus);
        status.setTextColor(getContext().getResources().getColor(mColor));
    }
}
