package guard.sdk.core.common.util;

import org.json.JSONObject;

/** Stand-in for the protection SDK core's event listener type. */
public interface EventCallback {
    void onEvent(int event, JSONObject data);
}
