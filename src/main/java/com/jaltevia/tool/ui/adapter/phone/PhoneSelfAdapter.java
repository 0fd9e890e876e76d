/*
 * Binds each PhoneSelfBean to a list row that shows its name, head image and a check status.
 * convert maps the numeric status to a label and a color, then chooses whether the label or the
 * progress spinner is visible. setShowStatus changes a flag that setTvProgress reads on every
 * bind, so the change applies only to rows bound after the call.
 */
package com.jaltevia.tool.ui.adapter.phone;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltevia.tool.R;
import com.jaltevia.tool.ui.mvp.model.PhoneSelfBean;

public class PhoneSelfAdapter extends BaseQuickAdapter<PhoneSelfBean, BaseViewHolder> {

    /**
     * Read by setTvProgress on every bind. When it is false, the label stays hidden for all
     * statuses, while the spinner still follows the status.
     */
    private boolean isShowStatus = true;
    public PhoneSelfAdapter() {
        super(R.layout.item_phone_self_adapter);
    }

    public void setShowStatus(boolean showStatus) {
        isShowStatus = showStatus;
    }

    @Override
    protected void convert(BaseViewHolder helper, PhoneSelfBean item) {
        helper.setText(R.id.phone_adapter_name, item.name);
        helper.setImageResource(R.id.phone_adapter_head, item.image);

        TextView tv = helper.getView(R.id.phone_adapter_status);


        ProgressBar pb = helper.getView(R.id.phone_adapter_progress);

        // These are the fallbacks for any status outside 0 to 4. For example, status 7 skips every
        // case and shows an empty label in divider gray.
        int colorId = R.color.divider_gray;

        String statusStr = "";

        switch (item.status) {
            case 0: {
                statusStr = "正常";
                colorId = R.color.green;
                break;
            }
            case 1: {
                statusStr = "异常";
                colorId = R.color.red;
                break;
            }
            case 2: {
                statusStr = "检测中...";
                colorId = R.color.black;
                break;
            }
            case 3: {
                statusStr = "未检测";
                colorId = R.color.yellow;
                break;
            }
            case 4: {
                statusStr = "待检测";
                colorId = R.color.text_gray;
                break;
            }
            default:

        }

        // Status 2 shows the spinner, and every other status shows the label.
        if (item.status == 2) {
            setTvProgress(tv, pb,View.GONE,View.VISIBLE);
        } else {
            setTvProgress(tv, pb,View.VISIBLE,View.GONE);
        }


        tv.setText(statusStr);
        // Turns the chosen color resource id into a color value on each bind, so the color always
        // matches the label picked above.
        tv.setTextColor(getContext().getResources().getColor(colorId));

    }

    /**
     * Only the label obeys isShowStatus; the spinner visibility is applied in every case. With the
     * flag off, a status-2 row still shows its spinner.
     */
    private void setTvProgress(TextView tv,ProgressBar pb, int tvVisibility, int pbVisibility) {
        if (isShowStatus) {
            tv.setVisibility(tvVisibility);
        }else {
            tv.setVisibility(View.GONE);
        }
        pb.setVisibility(pbVisibility);
    }


}
