/*
 * Tests ActionDispatcher action by action under Robolectric. Network actions go to a local HTTP
 * server, which records the last request's query, headers and body in seen and answers "got " plus
 * the method. Engine and analytics results are read back from the logcat lines that NativeBridge
 * and AppLog write. Each test gets its own server, started before it and stopped after it.
 */
package com.bytedance.gameprotect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import com.bytedance.applog.AppLog;
import com.example.wgerohayoo.MainActivity;
import com.ss.sys.ces.gg.tt;
import com.sun.net.httpserver.HttpServer;

import guard.sdk.core.common.util.EventCenter;
import guard.sdk.core.common.util.HashUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ActionDispatcherTest {
    private HttpServer server;
    private String base;
    /**
     * Written by the server thread. The synchronous actions return only after the response is
     * read, so the entries are complete when the test reads them.
     */
    private final Map<String, Object> seen = new HashMap<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; base takes the real port from the bound
        // address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            // The raw query keeps its encoding, which lets the test see q=a+b.
            seen.put("query", exchange.getRequestURI().getRawQuery());
            seen.put("headers", exchange.getRequestHeaders());
            byte[] body = exchange.getRequestBody().readAllBytes();
            seen.put("body", new String(body, StandardCharsets.UTF_8));
            byte[] answer = ("got " + exchange.getRequestMethod()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String header(String name) {
        // Header lookup in the server's Headers ignores case, and an absent header gives null.
        return ((com.sun.net.httpserver.Headers) seen.get("headers")).getFirst(name);
    }

    private static String lastLog(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    /**
     * Polls for up to 100 × 50 ms, which is 5 seconds, for the background thread's line. Any line
     * for the tag ends the wait, so old lines must be cleared between calls.
     */
    private static String awaitEngineLog() throws InterruptedException {
        for (int i = 0; i < 100 && lastLog(NativeBridge.TAG) == null; i++) {
            Thread.sleep(50);
        }
        return lastLog(NativeBridge.TAG);
    }

    private static void touch(View view, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void helloClassNameAndBadCalls() {
        assertEquals("Hello", ActionDispatcher.dispatch(0, 0));
        assertEquals("java.lang.String", ActionDispatcher.dispatch(1, 0, "x"));
        assertEquals("Invalid argument", ActionDispatcher.dispatch(1, 0));
        // 18 is past the last action handled.
        assertEquals("Unknown action", ActionDispatcher.dispatch(18, 0));
    }

    @Test
    public void requestSendsQueryAndSignedHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("X-Game", "g1");
        assertEquals("got GET", ActionDispatcher.dispatch(2, 0, base + "/echo", Map.of("q", "a b"), headers));
        assertEquals("q=a+b", seen.get("query"));
        assertEquals("g1", header("X-Game"));
        assertNotNull(header(tt.CHECKSUM_HEADER));
        // The signer wrote the checksum into the test's own headers map, so the two values match.
        assertEquals(headers.get(tt.CHECKSUM_HEADER), header(tt.CHECKSUM_HEADER));
        // The server has no /missing context and answers 404, which gives null.
        assertNull(ActionDispatcher.dispatch(2, 0, base + "/missing"));
    }

    @Test
    public void postSendsBodyStubAndCookies() {
        Map<String, String> cookies = new LinkedHashMap<>();
        cookies.put("a", "1");
        cookies.put("b", "2");
        byte[] body = "payload".getBytes(StandardCharsets.UTF_8);
        // Null headers are allowed; the LinkedHashMap keeps the cookie order that the joined
        // header is checked against.
        assertEquals("got POST", ActionDispatcher.dispatch(3, 0, base + "/echo", body, null, cookies));
        assertEquals("payload", seen.get("body"));
        assertEquals(HashUtils.hexDigest(body).toUpperCase(), header("X-SS-STUB"));
        assertEquals("a=1; b=2", header("Cookie"));
        assertNotNull(header(tt.CHECKSUM_HEADER));
    }

    @Test
    public void requestSignerFailureLeavesNoStub() {
        Map<String, String> headers = new HashMap<>();
        // An empty url makes the signer fail, and then no X-SS-STUB is added either.
        assertFalse(RequestSigner.verifyWithStub("", headers, new byte[]{1}));
        assertEquals(Map.of(), headers);
    }

    @Test
    public void idVariantsHandTheResultToTheEngine() throws Exception {
        assertEquals("ok", ActionDispatcher.dispatch(7, 5, base + "/echo"));
        // The engine gets event 1 under id 5 with the url and the body bytes. A failed request
        // gives event 2 with only the url, and id -1 runs the post synchronously and returns its
        // body.
        assertEquals("1 5 [" + base + "/echo, " + Arrays.toString("got GET".getBytes(StandardCharsets.UTF_8)) + "]",
                awaitEngineLog());
        ShadowLog.clear();
        assertEquals("ok", ActionDispatcher.dispatch(8, 6, base + "/missing", new byte[]{1}));
        assertEquals("2 6 [" + base + "/missing]", awaitEngineLog());
        assertEquals("got POST", ActionDispatcher.dispatch(8, -1, base + "/echo", new byte[]{1}));
    }

    @Test
    public void permissionCheckAfterInit() {
        ActionDispatcher.dispatch(4, 0);
        String permission = "android.permission.READ_EXTERNAL_STORAGE";
        // Robolectric grants no permission until the test does.
        assertEquals("false", ActionDispatcher.dispatch(11, 0, permission));
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(permission);
        assertEquals("true", ActionDispatcher.dispatch(11, 0, permission));
    }

    @Test
    public void toggleAnswersTheStateInForce() {
        assertEquals("true", ActionDispatcher.dispatch(5, 0, "TRUE"));
        // Only "true", in any case, switches on; "on" switches off.
        assertEquals("false", ActionDispatcher.dispatch(5, 0, "on"));
    }

    @Test
    public void reportsReachAnalytics() throws Exception {
        // The number texts arrive as JSON numbers, and action 9 answers 0.
        assertEquals(0, ActionDispatcher.dispatch(9, 0, "12", "34", "phone"));
        JSONObject status = new JSONObject(lastLog(AppLog.TAG).substring("event status_report ".length()));
        assertEquals(12, status.getInt("package_name"));
        assertEquals(34, status.getInt("sdk_version"));
        assertEquals("phone", status.getString("device_info"));

        Reporter.getInstance().init(RuntimeEnvironment.getApplication(), "cid1", 7);
        Map<String, String> detail = new HashMap<>();
        detail.put("k", "v");
        detail.put("gone", null);
        assertEquals("ok", ActionDispatcher.dispatch(14, 0, "pid1", 3, null, detail));
        JSONObject report = new JSONObject(lastLog(AppLog.TAG).substring("event pid1 ".length()));
        // The exact text shows the key order: type, then the detail entries without the null one,
        // then cid and app_id from Reporter.init.
        assertEquals("{\"type\":3,\"k\":\"v\",\"cid\":\"cid1\",\"app_id\":7}", report.toString());

        assertEquals("ok", ActionDispatcher.dispatch(15, 99, new byte[]{1, 2, 3}));
        // Token 99 and the bytes 1, 2, 3 arrive with the bytes as Base64 AQID.
        assertEquals("event upload {\"token\":99,\"data\":\"AQID\"}", lastLog(AppLog.TAG));
    }

    @Test
    public void deviceInfoFromBuild() {
        assertEquals(Build.MODEL, ActionDispatcher.dispatch(10, 0, "MODEL"));
        assertEquals("", ActionDispatcher.dispatch(10, 0, "NO_SUCH_FIELD"));
    }

    @Test
    public void eventReportForwardsACoreEventOnce() throws Exception {
        ActionDispatcher.dispatch(12, 0);
        ActionDispatcher.dispatch(12, 0);
        EventCenter.post(3, new JSONObject().put("risk", 1));
        EventCenter.post(4, null);
        // There is just one engine line. Registering twice adds no second forward, and event 4
        // with null data forwards nothing; event 3 reaches the engine as event 9 with 3 as the
        // token.
        assertEquals(List.of("9 3 [{\"risk\":1}]"), ShadowLog.getLogsForTag(NativeBridge.TAG).stream().map(l -> l.msg).toList());
    }

    @Test
    public void decode() {
        String text = Base64.encodeToString("你好".getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        assertEquals("你好", ActionDispatcher.dispatch(13, 0, text));
        // "A" is not valid Base64, and the exception passes through dispatch.
        assertThrows(IllegalArgumentException.class, () -> ActionDispatcher.dispatch(13, 0, "A"));
    }

    @Test
    public void touchMonitorAndApplyHook() {
        // Before any activity starts there is no window root, so action 6 answers fail.
        assertEquals("fail", ActionDispatcher.dispatch(6, 0, "android.view.View$ListenerInfo", "mOnTouchListener", "getListenerInfo"));
        Activity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] start = {"android.view.View", "android.view.View$ListenerInfo", "getListenerInfo", "mOnTouchListener", "8", "30", "1", "false"};
        assertEquals("ok", ActionDispatcher.dispatch(16, 0, (Object[]) start));
        // A second start answers fail.
        assertEquals("fail", ActionDispatcher.dispatch(16, 0, (Object[]) start));
        View view = ViewUtils.findView("android.view.View");

        touch(view, MotionEvent.ACTION_DOWN, 10, 20);
        touch(view, MotionEvent.ACTION_MOVE, 11, 21);
        touch(view, MotionEvent.ACTION_UP, 12, 22);
        Map<?, ?> first = (Map<?, ?>) ActionDispatcher.dispatch(17, 2);
        assertEquals("0", first.get("Action"));
        assertEquals("10", first.get("X"));
        // The ACTION_MOVE was not queued: after the down (0) comes the up (1), and then the queue
        // answers an empty map.
        assertEquals("1", ((Map<?, ?>) ActionDispatcher.dispatch(17, 2)).get("Action"));
        assertEquals(Map.of(), ActionDispatcher.dispatch(17, 2));

        Activity other = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A second start would fail, so action 6 hooks the new activity's root.
        assertEquals("ok", ActionDispatcher.dispatch(6, 0, "android.view.View$ListenerInfo", "mOnTouchListener", "getListenerInfo"));
        touch(other.getWindow().getDecorView(), MotionEvent.ACTION_DOWN, 5, 300);
        assertEquals("300", ((Map<?, ?>) ActionDispatcher.dispatch(17, 2)).get("Y"));
        assertEquals(Map.of(), ActionDispatcher.dispatch(17, 2));

        // Three events so far; the batch of 50 closes at the fiftieth.
        for (int i = 3; i < 49; i++) {
            touch(view, MotionEvent.ACTION_DOWN, i, i);
        }
        // 49 touches are counted, the popped ones included, so the batch is still open.
        assertEquals(Map.of("result", "unOk"), ActionDispatcher.dispatch(17, 0));
        touch(view, MotionEvent.ACTION_DOWN, 0, 0);
        assertEquals(Map.of("result", "ok"), ActionDispatcher.dispatch(17, 0));
        // Right after ok, a new read answers unOk again.
        assertEquals(Map.of("result", "unOk"), ActionDispatcher.dispatch(17, 0));
    }
}
