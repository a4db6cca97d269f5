package com.bytedance.gameprotect;

public class FeatureToggle {
    private static volatile boolean enabled = false;

    /**
     * Keeps the switch and answers the state now in force as "true" or "false".
     */
    static String toggle(boolean onOff) {
        enabled = onOff;
        return String.valueOf(enabled);
    }
}
