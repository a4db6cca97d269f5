/*
 * Starts MainActivity under Robolectric, drives the game-side WgerOhyUtils calls with a callback
 * that prints each call, then sends a series of ActionDispatcher actions and prints each answer.
 * The activity must be set up before OhyInit and before the touch hook, and main-looper tasks that
 * the SDK posts run only at each idle().
 */
package com.bytedance.gameprotect;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.example.wgerohayoo.MainActivity;
import com.example.wgerohayoo.WgerOhyCallBack;
import com.example.wgerohayoo.WgerOhyUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.Arrays;

/**
 * The start: the app under Robolectric from the manifest, then the calls that the game's C# code
 * and the protection engine make. Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        ShadowLog.stream = System.out;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();

        // The proxy implements every callback method by printing its name and arguments, so no
        // callback class is needed.
        WgerOhyCallBack callBack = (WgerOhyCallBack) Proxy.newProxyInstance(WgerOhyCallBack.class.getClassLoader(),
                new Class<?>[]{WgerOhyCallBack.class}, (proxy, method, args) -> {
                    System.out.println("callback " + method.getName() + (args == null ? "" : Arrays.toString(args)));
                    return null;
                });
        WgerOhyUtils utils = new WgerOhyUtils();
        utils.OhyInit(activity, "appId", "channel", "appName", "company", "address", callBack);
        utils.showReardAd();
        // Runs the reload that the ad SDK posts after the ad closes.
        idle();
        utils.putCustomeEvent("level", "3");
        utils.sendCustomeEvent("level_up");
        utils.putUserHeard("user_id", "player1");
        utils.snedUserHeard();
        utils.onDestroy();

        print("init", ActionDispatcher.dispatch(4, 0));
        print("permission", ActionDispatcher.dispatch(11, 0, "android.permission.READ_EXTERNAL_STORAGE"));
        print("device info", ActionDispatcher.dispatch(10, 0, "MODEL"));
        // Hooks the touch listener of the window roots, so the touch dispatched below is queued
        // for action 17.
        print("touch monitor", ActionDispatcher.dispatch(16, 0, "android.view.View", "android.view.View$ListenerInfo",
                "getListenerInfo", "mOnTouchListener", "8", "30", "1", "false"));
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 160, 300, 0));
        print("screen info", ActionDispatcher.dispatch(17, 1));
        print("next event", ActionDispatcher.dispatch(17, 2));
        // In ActionDispatcherTest, token 2 pops the oldest queued touch, and token 0 answers ok
        // only once a batch of 50 touches has closed.
        print("result", ActionDispatcher.dispatch(17, 0));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void print(String what, Object answer) {
        System.out.println(what + ": " + answer);
    }
}
