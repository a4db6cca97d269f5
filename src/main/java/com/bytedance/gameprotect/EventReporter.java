/*
 * Lazily created singleton whose constructor registers a listener with EventCenter. The listener
 * forwards each non-null JSON event through EventBridge.sendEvent as text. If registration throws,
 * the error is swallowed: the instance still exists but forwards nothing.
 */
package com.bytedance.gameprotect;

import guard.sdk.core.common.util.EventCallback;
import guard.sdk.core.common.util.EventCenter;

import org.json.JSONObject;

public class EventReporter {
    private EventReporter() {
        try {
            EventCenter.registerListener(new JsonListener());
        } catch (Exception e) {
            // do nothing
        }
    }

    public static EventReporter getInstance() {
        return InstanceHolder.INSTANCE.getInstance();
    }

    /**
     * JVM class initialization of the enum builds the instance once, on the first getInstance
     * call.
     */
    private enum InstanceHolder {
        INSTANCE;
        private final EventReporter instance;
        InstanceHolder() {
            instance = new EventReporter();
        }
        private EventReporter getInstance() {
            return instance;
        }
    }

    public class JsonListener implements EventCallback {

        @Override
        public void onEvent(int eventId, JSONObject json) {
            if (null != json) {
                EventBridge.sendEvent(eventId, json.toString());
            }
        }
    }
}
