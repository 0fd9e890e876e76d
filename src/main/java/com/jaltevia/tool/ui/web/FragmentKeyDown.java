/*
 * Callback for passing key presses on to a fragment, which returns a boolean result.
 */
package com.jaltevia.tool.ui.web;

import android.view.KeyEvent;

public interface FragmentKeyDown {
	boolean onFragmentKeyDown(int keyCode, KeyEvent event);
}
