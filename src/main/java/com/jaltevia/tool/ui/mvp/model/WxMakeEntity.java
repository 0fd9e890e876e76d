package com.jaltevia.tool.ui.mvp.model;

/**
 * Booleans start as false and ints as 0 until set.
 */
public class WxMakeEntity {

    public int type;//分类
    public String tips; //提示信息
    public boolean isCheck;//是否选中
    public int number; //水印字体大小
    public String mImgLocPath;//自定义 本地背景图
    public int imgMake;//默认水印背景图
    public int color;//颜色
    public boolean isComposeCircle;
    public boolean isCustom;
    public boolean isCustomXx;//圈圈
    public boolean isCustomXImg;//图片
}
