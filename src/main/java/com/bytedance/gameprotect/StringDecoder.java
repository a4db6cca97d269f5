package com.bytedance.gameprotect;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class StringDecoder {

    /**
     * Base64 text decoded to UTF-8 text. Bad Base64 throws IllegalArgumentException to the caller.
     */
    static String decode(String text) {
        return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
