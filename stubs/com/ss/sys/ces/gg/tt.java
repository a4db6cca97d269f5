package com.ss.sys.ces.gg;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the request-signing library: one checksum header, the SHA-256 hex of the url and
 * every header value (keys in order).
 */
public class tt {
    public static final String CHECKSUM_HEADER = "X-Checksum";

    public static Map<String, String> calcHttpRequestChecksum(String url, Map<String, List<String>> headers) {
        if (url == null || url.isEmpty()) {
            return Collections.emptyMap();
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(url.getBytes(StandardCharsets.UTF_8));
            for (Map.Entry<String, List<String>> entry : new TreeMap<>(headers).entrySet()) {
                for (String value : entry.getValue()) {
                    digest.update((entry.getKey() + ":" + value).getBytes(StandardCharsets.UTF_8));
                }
            }
            return Collections.singletonMap(CHECKSUM_HEADER, String.format("%064x", new BigInteger(1, digest.digest())));
        } catch (NoSuchAlgorithmException e) {
            return Collections.emptyMap();
        }
    }
}
