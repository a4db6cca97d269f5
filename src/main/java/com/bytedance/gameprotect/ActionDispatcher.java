/*
 * Routes an integer action code, a token and a variable argument list to one of several helpers
 * and returns that helper's result as an Object. The helpers cover network requests,
 * initialization, a feature toggle, a reflective hook, reporting, device info, permission checks,
 * string decoding, uploads and touch monitoring. A wrong argument count returns the text "Invalid
 * argument" instead of throwing. Each argument is cast to the type its action expects, so an
 * argument of another type throws ClassCastException. Most actions ignore the token; 7 and 8 treat
 * -1 as no id, 15 passes it to the upload, and 17 uses it to choose which touch data to return.
 */
package com.bytedance.gameprotect;

import java.util.Map;

public class ActionDispatcher {
    /**
     * The result may be a String status, the Integer 0 or whatever a helper returns, so the caller
     * must check its type. For example, dispatch(1, 0, "x") returns "java.lang.String".
     */
    static Object dispatch(int action, long token, Object... args) {
        switch (action) {
            // Hello
            case 0: {
                return "Hello";
            }
            // getClassName
            case 1: {
                if (args.length != 1) {
                    return "Invalid argument";
                }
                // A null first argument throws NullPointerException here.
                return args[0].getClass().getName();
            }
            // request without id
            case 2: {
                if (args.length < 1 || args.length > 3) {
                    return "Invalid argument";
                }

                String url = (String) args[0];
                // The trailing maps are optional. With one argument both maps are null, and with
                // two only headers is null.
                Map<String, String> params = (args.length > 1) ? (Map<String, String>) args[1] : null;
                Map<String, String> headers = (args.length > 2) ? (Map<String, String>) args[2] : null;
                return NetworkClient.request(url, params, headers);
            }
            // post without id
            case 3: {
                if (args.length < 2 || args.length > 4) {
                    return "Invalid argument";
                }
                String url = (String) args[0];
                byte[] body = (byte[]) args[1];
                Map<String, String> headers = (args.length > 2) ? (Map<String, String>) args[2] : null;
                Map<String, String> cookies = (args.length > 3) ? (Map<String, String>) args[3] : null;
                return NetworkClient.post(url, body, headers, cookies);
            }
            // init
            case 4: {
                Initializer.init();
                return 0;
            }
            // toggle
            case 5: {
                if (args.length == 0) {
                    return "Invalid argument";
                } else {
                    // Boolean.valueOf(String) gives true only for "true" in any letter case. Every
                    // other string, and null, gives false.
                    boolean onOff = Boolean.valueOf((String)args[0]);
                    return FeatureToggle.toggle(onOff);
                }
            }
            // apply hook
            case 6: {
                if (args.length != 3) {
                    return "Invalid argument";
                }
                String classname = (String) args[0];
                String fieldname = (String) args[1];
                String methodname = (String) args[2];
                return ViewUtils.applyHook(classname, fieldname, methodname);
            }
            // request, id -1 means none
            case 7: {
                if (args.length < 1 || args.length > 3) {
                    return "Invalid argument";
                }

                String url = (String) args[0];
                Map<String, String> params = (args.length > 1) ? (Map<String, String>) args[1] : null;
                Map<String, String> headers = (args.length > 2) ? (Map<String, String>) args[2] : null;
                // A token of -1 takes the same path as action 2. Any other token, including 0,
                // goes through requestWithId.
                if (token == -1L) {
                    return NetworkClient.request(url, params, headers);
                } else {
                    return NetworkClient.requestWithId(token, url, params, headers);
                }
            }
            // post, id -1 means none
            case 8: {
                if (args.length < 2 || args.length > 4) {
                    return "Invalid argument";
                }
                String url = (String) args[0];
                byte[] body = (byte[]) args[1];
                Map<String, String> headers = (args.length > 2) ? (Map<String, String>) args[2] : null;
                Map<String, String> cookies = (args.length > 3) ? (Map<String, String>) args[3] : null;
                if (token == -1L) {
                    return NetworkClient.post(url, body, headers, cookies);
                } else {
                    return NetworkClient.postWithId(token, url, body, headers, cookies);
                }
            }
            // status report
            case 9: {
                if (args.length != 3) {
                    // A wrong count returns 0, the same value a completed report returns.
                    return 0;
                }
                String packageName = (String) args[0];
                String sdkVersion = (String) args[1];
                String deviceInfo = (String) args[2];
                // The first two strings are parsed as decimal integers. Non-numeric text throws
                // NumberFormatException out of dispatch.
                StatusReporter.report(Integer.valueOf(packageName), Integer.valueOf(sdkVersion), deviceInfo);
                return 0;
            }
            // device info
            case 10: {
                if (args.length == 0) {
                    return "Invalid argument";
                } else {
                    return DeviceInfoProvider.getDeviceInfo((String)args[0]);
                }
            }
            // permission check
            case 11: {
                if (args.length == 0) {
                    return "Invalid argument";
                } else {
                    // The answer is returned as the text "true" or "false", not as a Boolean.
                    return (!PermissionChecker.hasPermission((String)args[0]) ? "false" : "true");
                }
            }
            // event report
            case 12: {
                // The first call builds the EventReporter, which registers its listener. Later
                // calls only fetch the existing instance.
                EventReporter.getInstance();
                return 0;
            }
            // decode
            case 13: {
                if (args.length != 1) {
                    return "Invalid argument";
                }
                return StringDecoder.decode((String) args[0]);
            }
            // report
            case 14: {
                // Expects at least four arguments in this order: pid, type, status, detail. Fewer
                // arguments throw ArrayIndexOutOfBoundsException.
                Reporter.getInstance().report((String) args[0], (Integer) args[1], (String) args[2], (Map<String, String>)args[3]);
                return "ok";
            }
            // upload
            case 15: {
                if (args.length != 1) {
                    return "Invalid argument";
                }
                byte[] data = (byte[]) args[0];
                Reporter.getInstance().upload(token, data);
                return "ok";
            }
            // 触摸事件监测
            case 16: {
                // Expects eight strings: view name, class, method and field names, then max
                // collect times, interval in minutes, batch-size multiplier and strict flag.
                if (args.length != 8) {
                    return "Invalid argument";
                }
                String viewName = (String) args[0];
                String className = (String) args[1];
                String methodName = (String) args[2];
                String fieldName = (String) args[3];
                String maxCollectTimes = (String) args[4];
                String intervalTime = (String) args[5];
                String batchSize = (String) args[6];
                String strict = (String) args[7];
                // start returns false when monitoring has already started or the view is not
                // found.
                boolean ret = TouchMonitor.getInstance().start(viewName, className, methodName, fieldName,
                        Integer.valueOf(maxCollectTimes), Integer.valueOf(intervalTime), Integer.valueOf(batchSize), Boolean.valueOf(strict));
                if (ret) {
                    return "ok";
                } else {
                    return "fail";
                }
            }
            // 获取触摸事件
            case 17: {
                // Token 1 returns screen info and token 2 returns the oldest queued event. Any
                // other token returns the batch-result flag, which getResult clears as it reads
                // it.
                if (token == 1) {
                    return TouchMonitor.getInstance().getScreenInfo();
                } else if (token == 2) {
                    return TouchMonitor.getInstance().getNextEvent();
                }
                return TouchMonitor.getInstance().getResult();
            }
        }
        return "Unknown action";
    }
}
