/*
 * A general list item with text, numbers, flags, image ids, a bitmap and an image list.
 * getItemType returns itemViewId, so that field chooses the adapter's view type; left unset it is
 * 0, and isAdd, isCheck and headImgShow start false.
 */
package com.jaltevia.tool.ui.mvp.model;

import android.graphics.Bitmap;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;

public class CommonEntity implements MultiItemEntity {

    public String title;
    public String name;
    public String content;
    public int id;
    public int num;
    public boolean isAdd = false;
    public boolean isCheck = false;
    public String size;
    public String value;
    public String imgUrl;
    public String unit;
    public String tips;
    public int img;
    public int img2;
    public Bitmap bitmap;
    public ArrayList<ImageEntity> imgList;
    public boolean headImgShow = false;

    /**
     * 布局的类型
     */
    public int itemViewId ;


    @Override
    public int getItemType() {
        return  itemViewId ;
    }
}
