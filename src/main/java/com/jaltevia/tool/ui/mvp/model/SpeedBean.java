/*
 * Holds the device's own latitude and longitude as doubles and the other text fields as strings
 * that start empty rather than null, so they can be read before being set; the list ls starts
 * null.
 */
package com.jaltevia.tool.ui.mvp.model;

import java.util.List;

public class SpeedBean {
    public double selfLat;
    public double selfLon;
    public String uploadAddress = "";
    public List<String> ls;
    public String name = "";
    public String country = "";
    public String cc = "";
    public String sponsor = "";
    public String lat = "";
    public String lon = "";
    public String host = "";
}
