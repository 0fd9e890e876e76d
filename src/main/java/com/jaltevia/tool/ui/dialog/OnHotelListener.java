/*
 * Callback contract that hands one text string to its implementer.
 */
package com.jaltevia.tool.ui.dialog;

public interface OnHotelListener {
    void onViewTxt(String txt);

}
