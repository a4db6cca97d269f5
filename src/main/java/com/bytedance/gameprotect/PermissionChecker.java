/*
 * Reports whether the application holds a given Android permission, using the application context
 * stored by init. Until init runs, every check returns false.
 */
package com.bytedance.gameprotect;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
  * 用于检查游戏是否获得了指定权限（如外部存储读取权限）
  */
public class PermissionChecker {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static boolean hasReadStoragePermission() {
        return hasPermission("android.permission.READ_EXTERNAL_STORAGE");
    }

    public static boolean hasPermission(String permission) {
        if (null == appContext) {
            return false;
        }
        int result = ContextCompat.checkSelfPermission(appContext, permission);
        // Any result other than PERMISSION_DENIED counts as granted.
        return PackageManager.PERMISSION_DENIED != result;
    }
}
