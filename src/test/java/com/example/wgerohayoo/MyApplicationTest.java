/*
 * Tests WgerOhyUtils and MyApplication under Robolectric. The callback is a proxy that records
 * each call as its name plus Arrays.toString of its arguments, so tests compare plain strings. Ad
 * loads from LGMediationAdService answer on the main looper, so idle() decides when load callbacks
 * arrive, while a load made without a started activity fails inside the call. Analytics are read
 * back from AppLog's logcat lines.
 */
package com.example.wgerohayoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.core.LGSDKDevKit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {
    private final List<String> calls = new ArrayList<>();
    private final WgerOhyCallBack callBack = (WgerOhyCallBack) Proxy.newProxyInstance(
            WgerOhyCallBack.class.getClassLoader(), new Class<?>[]{WgerOhyCallBack.class}, (proxy, method, args) -> {
                calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                return null;
            });
    private final WgerOhyUtils utils = new WgerOhyUtils();
    private MainActivity activity;

    @Before
    public void setUp() {
        // Built but not set up, so the activity has not started.
        activity = Robolectric.buildActivity(MainActivity.class).get();
    }

    /** Starts the activity, which lets the SDK's init and the first preload run. */
    private void startWithCallback() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        utils.OhyInit(activity, "appId", "channel", "appName", "company", "address", callBack);
        // Drops the calls made during start, so each test sees only its own.
        calls.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static JSONObject lastAppLog(String prefix) throws Exception {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(AppLog.TAG);
        String msg = logs.get(logs.size() - 1).msg;
        // Fails with the whole line when the newest AppLog line does not start with the prefix, a
        // space and a brace.
        assertTrue(msg, msg.startsWith(prefix + " {"));
        // Skips the prefix and one space, leaving the JSON.
        return new JSONObject(msg.substring(prefix.length() + 1));
    }

    @Test
    public void initSuccessReachesTheCallbackAndAFailedPreloadBlocksNoShow() {
        utils.OhyInit(activity, "appId", "channel", "appName", "company", "address", callBack);
        MyApplication.getInstance().callBackInitStatus();
        // Nothing reaches the callback until the main looper runs.
        assertEquals(List.of(), calls);
        idle();
        // No activity has started, so the init preload fails inside the load call.
        assertEquals(List.of("onSDKInitSuccess", "onRewardError"), calls);
        // Starting an activity lets the later load succeed, so the show goes through.
        Robolectric.buildActivity(MainActivity.class).setup();
        utils.showReardAd();
        idle();
        assertTrue(calls.toString(), calls.contains("onRewardedAdShow"));
    }

    @Test
    public void aCallbackSetAfterInitStillHearsOfIt() {
        Robolectric.buildActivity(MainActivity.class).setup();
        utils.OhyInit(activity, "appId", "channel", "appName", "company", "address", callBack);
        // With an activity already started, init success arrives inside OhyInit, with no idle.
        assertEquals(List.of("onSDKInitSuccess"), calls);
    }

    @Test
    public void ohyInitWithoutCallbackOrContextSetsNone() {
        utils.OhyInit(activity, "appId", "channel", "appName", "company", "address", null);
        utils.OhyInit(null, "appId", "channel", "appName", "company", "address", callBack);
        // A null callback or a null context leaves no callback set.
        assertNull(MyApplication.getInstance().getCallBack());
    }

    @Test
    public void showReardAdPlaysTheAdThenPreloadsAgain() {
        startWithCallback();
        utils.showReardAd();
        // The show completes inside the call; the reload it starts answers only at the idle below.
        assertEquals(List.of("onRewardedAdShow", "onVideoComplete", "onRewardVerify[true, 3.0, 金币]",
                "onRewardedAdClosed"), calls);
        calls.clear();
        idle();
        assertEquals(List.of("onRewardVideoAdLoad", "onRewardVideoCached"), calls);
    }

    @Test
    public void aLoadWhileOneIsPendingShowsTheToast() {
        startWithCallback();
        utils.showReardAd();
        utils.showReardAd();
        // The second call comes while the reload from the first is still pending.
        assertEquals("广告加载中,请稍后", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onDestroyDropsTheAd() {
        startWithCallback();
        utils.onDestroy();
        utils.showReardAd();
        // With the ad dropped, the show waits for a new load, so nothing arrives before idle.
        assertEquals(List.of(), calls);
        idle();
        assertEquals("onRewardVideoAdLoad", calls.get(0));
        // The show arrives only after the reload, at index 2.
        assertEquals("onRewardedAdShow", calls.get(2));
    }

    @Test
    public void sendCustomeEventCarriesEveryKeyPutSoFar() throws Exception {
        utils.putCustomeEvent("level", "3");
        utils.sendCustomeEvent("level_up");
        utils.putCustomeEvent("coins", "10");
        utils.sendCustomeEvent("shop");
        JSONObject params = lastAppLog("event shop");
        assertEquals("3", params.getString("level"));
        // Keys put before an earlier send are still carried by later sends.
        assertEquals("10", params.getString("coins"));
    }

    @Test
    public void snedUserHeardPutsDeviceIdAndChannelLast() throws Exception {
        utils.putUserHeard("user_id", "player1");
        utils.putUserHeard("channel", "mine");
        utils.putUserHeard("device_id", "mine");
        utils.snedUserHeard();
        JSONObject header = lastAppLog("header");
        assertEquals("player1", header.getString("user_id"));
        // The channel and device_id put by the game are replaced: channel becomes jrtt, and
        // device_id becomes the id from AppLog.
        assertEquals("jrtt", header.getString("channel"));
        assertEquals(AppLog.getDid(), header.getString("device_id"));
    }

    @Test
    public void realNameAnswerForAnAdultAndForAMinor() {
        startWithCallback();
        LGSDKDevKit.getRealNameManager().answerRealName(true);
        idle();
        // An adult answer reports status 1 and, at idle, starts a new preload.
        assertEquals(List.of("onRealNameManagerStatus[1]", "onRewardVideoAdLoad", "onRewardVideoCached"), calls);
        calls.clear();
        LGSDKDevKit.getRealNameManager().answerRealName(false);
        assertEquals(List.of("onRealNameManagerStatus[0]"), calls);
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // A minor answer reports status 0 at once and shows an alert whose message starts with the
        // text shown.
        assertTrue(shadowOf(alert).getMessage().toString().startsWith("防沉迷提示"));
    }
}
