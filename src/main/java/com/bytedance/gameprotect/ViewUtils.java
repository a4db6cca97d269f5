package com.bytedance.gameprotect;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inspector.WindowInspector;

import java.util.List;

/**
 * Looks through the trees of the app's window root views.
 */
public class ViewUtils {

    static DisplayMetrics getDisplayMetrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    /**
     * The first view, root first, whose class's simple or full name is viewName; null when none is.
     */
    static View findView(String viewName) {
        for (View root : WindowInspector.getGlobalWindowViews()) {
            View view = findView(root, viewName);
            if (null != view) {
                return view;
            }
        }
        return null;
    }

    private static View findView(View view, String viewName) {
        Class<?> clz = view.getClass();
        if (clz.getSimpleName().equals(viewName) || clz.getName().equals(viewName)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findView(group.getChildAt(i), viewName);
                if (null != found) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Hooks the touch listener of each window root view as TouchMonitor.start does, so touches are
     * queued for action 17.
     */
    static String applyHook(String classname, String fieldname, String methodname) {
        List<View> roots = WindowInspector.getGlobalWindowViews();
        for (View root : roots) {
            TouchMonitor.getInstance().hookTouchListener(root, classname, methodname, fieldname);
        }
        return roots.isEmpty() ? "fail" : "ok";
    }
}
