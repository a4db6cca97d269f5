package guard.sdk.core.common.util;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the protection SDK core's event center: keeps listeners, and post is the call
 * through which the core's side hands them an event.
 */
public class EventCenter {
    private static final List<EventCallback> listeners = new CopyOnWriteArrayList<>();

    public static void registerListener(EventCallback callback) {
        listeners.add(callback);
    }

    public static void post(int event, JSONObject data) {
        for (EventCallback callback : listeners) {
            callback.onEvent(event, data);
        }
    }
}
