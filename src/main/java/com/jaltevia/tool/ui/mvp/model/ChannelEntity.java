package com.jaltevia.tool.ui.mvp.model;

/**
 * Plain holder. When unset, id stays 0 and the strings stay null.
 */
public class ChannelEntity {

    /**
     * name : 推荐
     * id : 50
     * nameSpell : Tuijian
     */

    public String name;
    public int id;
    public String nameSpell;
}
