/*
 * Binds each PhoneSystemBean to a shared common item layout. It copies the image resource, name
 * and size text straight into three views, with no formatting and no adapter state.
 */
package com.jaltevia.tool.ui.adapter.phone;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jaltevia.tool.R;
import com.jaltevia.tool.ui.mvp.model.PhoneSystemBean;

public class PhoneSystemAdapter extends BaseQuickAdapter<PhoneSystemBean, BaseViewHolder> {

    public PhoneSystemAdapter() {

        super(R.layout.item_phone_common_adapter);

    }

    @Override
    protected void convert(BaseViewHolder helper, PhoneSystemBean item) {

        helper.setImageResource(R.id.item_phone_common_adapter_image, item.image);
        helper.setText(R.id.item_phone_common_adapter_text, item.name);
        helper.setText(R.id.item_phone_common_adapter_size, item.sizes);

    }
}
