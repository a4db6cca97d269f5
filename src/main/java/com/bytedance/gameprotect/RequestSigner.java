/*
 * Adds signature headers to an HTTP request's header map, changing the caller's map in place. Both
 * public methods pass the path and a lower-cased copy of the headers to tt.calcHttpRequestChecksum
 * and merge any returned entries into the original map. verifyWithStub first adds an X-SS-STUB
 * header with the upper-case hex digest of the body, and removes it again if signing fails. An
 * empty checksum result means failure.
 */
package com.bytedance.gameprotect;

import androidx.annotation.NonNull;

import com.ss.sys.ces.gg.tt;

import guard.sdk.core.common.util.HashUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 本地表单签名类，用于生成请求签名
 */
public class RequestSigner {

    @NonNull
    private static Map<String, List<String>> toLowerKeyMap(@NonNull Map<String, String> headers) {
        // Keys that differ only in case collapse into one lower-cased key whose list holds each
        // value. For example, Content-Type=a and content-type=b become content-type=[a, b], listed
        // in the input map's iteration order.
        Map<String, List<String>> result = new HashMap<>();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            String key = entry.getKey().toLowerCase(Locale.US);
            List<String> values = result.get(key);
            if (null == values) {
                values = new ArrayList<>(2);
                result.put(key, values);
            }
            values.add(entry.getValue());
        }
        return result;
    }

    /** Sign request(url + header), header automatically update
     * success: return true, failed: return false
     */
    public static boolean verify(@NonNull String path, @NonNull Map<String, String> header) {
        return applyChecksum(path, header);
    }

    /** Sign request(url + header + body digest), header automatically update
     * success: return true, failed: return false
     */
    public static boolean verifyWithStub(@NonNull String path, @NonNull Map<String, String> header, @NonNull byte[] data) {
        // The digest header is added before signing so the checksum sees it among the headers.
        header.put("X-SS-STUB", HashUtils.hexDigest(data).toUpperCase());
        boolean failed = !applyChecksum(path, header);
        if (failed) {
            header.remove("X-SS-STUB");
        }
        return !failed;
    }

    private static boolean applyChecksum(@NonNull String path, @NonNull Map<String, String> headers) {
        final Map<String, String> result = tt.calcHttpRequestChecksum(path, toLowerKeyMap(headers));
        if (result.isEmpty()) {
            return false;
        }
        // putAll replaces entries whose keys match the returned keys exactly and adds the rest.
        headers.putAll(result);
        return true;
    }
}
