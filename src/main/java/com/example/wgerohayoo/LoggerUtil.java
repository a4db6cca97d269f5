package com.example.wgerohayoo;

import android.util.Log;

/**
 * Every message goes out at error level under one fixed tag, so filter logcat by that tag.
 */
public class LoggerUtil {
    private static final String _TAG ="****WgerOhyUtils****";
    static void e(String s){
        Log.e(_TAG, s);
    }
}
