/*
 * A row for a multi-type list adapter: getItemType returns typeId, so that field decides the row's
 * view type. isAbNormal starts true, and the other fields start null or 0.
 */
package com.jaltevia.tool.ui.mvp.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class AbNormalBean implements MultiItemEntity {

    public int typeId;
    public String title;
    public List<PhoneSelfBean> list;
    public boolean isAbNormal = true;
    public String content;
    public String abNormalName;
    public String name;


    @Override
    public int getItemType() {
        return typeId;
    }
}
