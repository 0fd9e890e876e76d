/*
 * Holds an image's ids, file name, image strings, path and a flag.
 */
package com.jaltevia.tool.ui.mvp.model;

public class ImageEntity {
    public int factoryId;
    public String fileName;
    public String image;
    public String images;
    public int id;
    public String path;
    public boolean img;
}
