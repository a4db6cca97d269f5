package com.bytedance.gameprotect;

import android.app.Application;

/**
 * The engine hands no context, so init takes the running Application.
 */
public class Initializer {

    static void init() {
        try {
            Application application = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            PermissionChecker.init(application);
        } catch (ReflectiveOperationException e) {
            // do nothing
        }
    }
}
