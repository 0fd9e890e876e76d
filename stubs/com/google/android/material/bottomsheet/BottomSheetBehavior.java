// Stand-in for Material Components' BottomSheetBehavior (not on Maven Central), as QMUIBottomSheet calls it.
package com.google.android.material.bottomsheet;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.util.ArrayList;

/**
 * Keeps a sheet at the bottom of its CoordinatorLayout: expanded it shows whole, collapsed it shows
 * peekHeight, hidden it sits below the parent. State changes move the sheet at once and are
 * reported to the callbacks.
 */
public class BottomSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;
    public static final int STATE_HIDDEN = 5;
    public static final int STATE_HALF_EXPANDED = 6;

    private final ArrayList<BottomSheetCallback> callbacks = new ArrayList<>();
    private int state = STATE_COLLAPSED;
    private int peekHeight;
    private boolean hideable;
    private boolean skipCollapsed;
    private V sheet;
    private int parentHeight;

    public BottomSheetBehavior() {
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull V child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
        sheet = child;
        parentHeight = parent.getHeight();
        child.offsetTopAndBottom(topFor(state) - child.getTop());
        return true;
    }

    private int topFor(int s) {
        int height = sheet.getHeight();
        switch (s) {
            case STATE_HIDDEN:
                return parentHeight;
            case STATE_COLLAPSED:
                return parentHeight - Math.min(peekHeight, height);
            case STATE_HALF_EXPANDED:
                return parentHeight - height / 2;
            default:
                return Math.max(0, parentHeight - height);
        }
    }

    public void addBottomSheetCallback(@NonNull BottomSheetCallback callback) {
        callbacks.add(callback);
    }

    public int getState() {
        return state;
    }

    public void setState(int s) {
        if (s == state || (s == STATE_HIDDEN && !hideable)) {
            return;
        }
        if (s == STATE_COLLAPSED && skipCollapsed && hideable) {
            s = STATE_HIDDEN;
        }
        state = s;
        if (sheet != null) {
            sheet.offsetTopAndBottom(topFor(s) - sheet.getTop());
        }
        for (BottomSheetCallback callback : new ArrayList<>(callbacks)) {
            callback.onStateChanged(sheet, s);
        }
    }

    public void setHideable(boolean hideable) {
        this.hideable = hideable;
    }

    public void setPeekHeight(int peekHeight) {
        this.peekHeight = peekHeight;
        if (sheet != null && state == STATE_COLLAPSED) {
            sheet.offsetTopAndBottom(topFor(state) - sheet.getTop());
        }
    }

    public void setSkipCollapsed(boolean skipCollapsed) {
        this.skipCollapsed = skipCollapsed;
    }

    public abstract static class BottomSheetCallback {
        public abstract void onStateChanged(@NonNull View bottomSheet, int newState);

        public abstract void onSlide(@NonNull View bottomSheet, float slideOffset);
    }
}
