/*
 * Holds an int image, a name and a sizes string.
 */
package com.jaltevia.tool.ui.mvp.model;

public class PhoneSystemBean {
    public int image;
    public String name;
    public String sizes;
}
