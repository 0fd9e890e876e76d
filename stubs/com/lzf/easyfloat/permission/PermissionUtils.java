// Stand-in for EasyFloat's com.lzf.easyfloat.permission.PermissionUtils: the overlay (floating window) permission check.
package com.lzf.easyfloat.permission;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class PermissionUtils {

    /** Whether the app may draw over other apps; granted at install before Android 6.0. */
    public static boolean checkPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }
}
