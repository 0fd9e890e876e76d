// Stand-in for MPAndroidChart (not on a Maven registry): the chart's description text (only switched off by the app).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
