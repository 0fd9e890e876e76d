// Stand-in for MPAndroidChart (not on a Maven registry): the x axis (its range follows the data unless a maximum/minimum is set).
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public XAxis() {
        mSpacePercentTop = 0f;
        mSpacePercentBottom = 0f;
    }
}
