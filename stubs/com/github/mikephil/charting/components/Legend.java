// Stand-in for MPAndroidChart (not on a Maven registry): the chart's legend (only switched off by the app).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
