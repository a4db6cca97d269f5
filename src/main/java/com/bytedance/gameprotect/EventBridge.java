/*
 * Forwards an id, a token and arguments to NativeBridge.dispatch, with static helpers that fix the
 * id and token for common calls. sendEvent and notifyEvent pass the event id as the token.
 * fetchString turns any non-String result into an empty string.
 */
package com.bytedance.gameprotect;

public class EventBridge {
    static public Object dispatch(int eventId, long token, Object... args) {
        return NativeBridge.dispatch(eventId, token, args);
    }

    static public void logInt(int input) {
        EventBridge.dispatch(4, 0, String.valueOf(input));
    }

    static public void sendEvent(int eventId, String json) {
        EventBridge.dispatch(9, eventId, json);
    }

    static public void requestAction(long action) {
        // No arguments follow the token, so args arrives as an empty array.
        EventBridge.dispatch(5, action);
    }

    public static void sendTextById(long id, String url) {
        EventBridge.dispatch(2, id, url);
    }

    public static String fetchString(byte[] data) {
        Object result = EventBridge.dispatch(8, 0, data);
        if (result instanceof String) {
            return (String) result;
        }
        return "";
    }

    public static void sendBytes(long id, String url, byte[] data) {
        EventBridge.dispatch(1, id, url, data);
    }

    public static void sendObject(Object object) {
        EventBridge.dispatch(13, 0, object);
    }

    public static void notifyEvent(int eventId, String pid) {
        EventBridge.dispatch(7, eventId, pid);
    }
}
