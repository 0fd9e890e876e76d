/*
 * Accessibility service whose event and interrupt callbacks are both empty, so it does nothing
 * with what it receives.
 */
package com.jaltevia.tool.ui.service;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

public class JkxService extends AccessibilityService {

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {

    }
}
