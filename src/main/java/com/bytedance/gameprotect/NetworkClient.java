/*
 * Sends GET and POST requests with HttpURLConnection for the engine's network actions. Both paths
 * fill a header map, let RequestSigner add its headers to that same map, copy every entry onto the
 * connection and read the whole response body into bytes. The id variants run the same work on a
 * new thread and return "ok" at once. The result later reaches EventBridge as bytes, or as only
 * the url when an IOException occurs.
 */
package com.bytedance.gameprotect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * HTTP for the engine. Headers are signed by RequestSigner before sending. The plain calls return
 * the body as text, or null on an I/O failure; the id variants run in the background and hand
 * the result to the engine under their id.
 */
public class NetworkClient {

    static String request(String url, Map<String, String> params, Map<String, String> headers) {
        try {
            // A status of 400 or above makes getInputStream throw, so a 404, for example, gives
            // null here.
            return new String(get(url, params, headers), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    static String post(String url, byte[] body, Map<String, String> headers, Map<String, String> cookies) {
        try {
            return new String(send(url, body, headers, cookies), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    static String requestWithId(long id, String url, Map<String, String> params, Map<String, String> headers) {
        return inBackground(id, url, () -> get(url, params, headers));
    }

    static String postWithId(long id, String url, byte[] body, Map<String, String> headers, Map<String, String> cookies) {
        return inBackground(id, url, () -> send(url, body, headers, cookies));
    }

    /**
     * Lets get and send be passed as lambdas even though they throw IOException, which Runnable
     * and Supplier cannot do.
     */
    private interface Call {
        byte[] run() throws IOException;
    }

    private static String inBackground(long id, String url, Call call) {
        // One new thread per call; the "ok" below is returned before the request finishes and says
        // nothing about its outcome.
        new Thread(() -> {
            try {
                EventBridge.sendBytes(id, url, call.run());
            } catch (IOException e) {
                EventBridge.sendTextById(id, url);
            }
        }).start();
        return "ok";
    }

    private static byte[] get(String url, Map<String, String> params, Map<String, String> headers) throws IOException {
        if (null != params && !params.isEmpty()) {
            StringBuilder query = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // URLEncoder uses form encoding, so {"q": "a b"} becomes q=a+b; the pairs follow
                // the map's iteration order.
                query.append(query.length() == 0 ? "" : "&").append(encode(entry.getKey()))
                        .append('=').append(encode(entry.getValue()));
            }
            // The query is joined before signing, so the signer sees the full url.
            url += (url.contains("?") ? "&" : "?") + query;
        }
        // Both the signer and open use the map, so a null map is replaced; a map passed in gets
        // the signer's headers added to it.
        if (null == headers) {
            headers = new HashMap<>();
        }
        RequestSigner.verify(url, headers);
        return read(open(url, "GET", headers));
    }

    private static byte[] send(String url, byte[] body, Map<String, String> headers, Map<String, String> cookies) throws IOException {
        if (null == headers) {
            headers = new HashMap<>();
        }
        RequestSigner.verifyWithStub(url, headers, body);
        // Cookies are added after signing, so the signer never sees the Cookie header. They are
        // joined without encoding, so {a=1, b=2} gives "a=1; b=2", and they replace any Cookie
        // already in headers.
        if (null != cookies && !cookies.isEmpty()) {
            StringBuilder cookie = new StringBuilder();
            for (Map.Entry<String, String> entry : cookies.entrySet()) {
                cookie.append(cookie.length() == 0 ? "" : "; ").append(entry.getKey()).append('=').append(entry.getValue());
            }
            headers.put("Cookie", cookie.toString());
        }
        HttpURLConnection connection = open(url, "POST", headers);
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
        return read(connection);
    }

    private static String encode(String text) throws UnsupportedEncodingException {
        return URLEncoder.encode(text, "UTF-8");
    }

    private static HttpURLConnection open(String url, String method, Map<String, String> headers) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        // Properties are set before the connection is made, which happens only when a stream is
        // first requested.
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            connection.setRequestProperty(entry.getKey(), entry.getValue());
        }
        return connection;
    }

    private static byte[] read(HttpURLConnection connection) throws IOException {
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            // Runs even when getInputStream throws, so a failed request still releases the
            // connection.
            connection.disconnect();
        }
    }
}
