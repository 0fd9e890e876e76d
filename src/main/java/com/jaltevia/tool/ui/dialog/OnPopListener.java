/*
 * Callback contract that hands a single Android View to its implementer.
 */
package com.jaltevia.tool.ui.dialog;

import android.view.View;

public interface OnPopListener {
    void onView(View view);

}
