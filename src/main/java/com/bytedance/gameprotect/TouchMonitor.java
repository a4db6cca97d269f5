/*
 * Records touch events from one view by replacing, through reflection, the view's stored touch
 * listener with a wrapper that samples events before calling the original listener. Events are
 * taken in batches. A batch ends after batchSize recorded events. The next batch opens only when
 * an event arrives more than intervalMillis after the last one ended, up to maxCollectTimes
 * batches in total. Recorded events wait in a queue that getNextEvent drains one at a time, and
 * getResult reports each finished batch once. start configures and installs the hook a single
 * time.
 */
package com.bytedance.gameprotect;

import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 触摸事件监测器，用于检测触摸读取的屏幕信息和触摸事件
 */
public final class TouchMonitor {
    /**
     * Shared by the touch callback, which appends, and getNextEvent, which removes; both lock on
     * this list. Events leave only through getNextEvent.
     */
    private final ArrayList<TouchEvent> events = new ArrayList<>(100);

    /** 是否开始事件记录 */
    private boolean  started     = false;
    /**
     * When false, ACTION_MOVE events are skipped entirely, so only down, up and other actions are
     * recorded.
     */
    private boolean  strictMode  = false;           // 严格模式
    private int      maxCollectTimes = 8;           // 最大结果数量
    /**
     * Defaults to 30 minutes. start replaces it with a value given in minutes.
     */
    private long     intervalMillis  = 1800000L;     // 结果间隔时间（ms）
    /**
     * Defaults to 100. start replaces it with 50 times a multiplier from 1 to 6.
     */
    private int      batchSize       = 100;          // 一次结果的事件上限
    private int      screenWidth     = 0;            // 屏幕宽度
    private int      screenHeight    = 0;            // 屏幕高度
    private long     firstEventTime  = 0;            // 开始的第一次事件时间
    /**
     * Starts true so that events are recorded at once. collectTimes starts at 1 to count this
     * first batch.
     */
    private boolean  inBatch         = true;         // 是否正在进行事件记录
    private int      collectTimes    = 1;            // 结果数量
    private long     lastEventTime   = 0;            // 事件的最后事件时间
    private int      eventCount      = 0;            // 记录的事件次数， <=batchSize
    private boolean  resultReady   = false;           // 获取结果的接口是否可用

    private TouchMonitor() {
    }

    public static TouchMonitor getInstance() {
        return InstanceHolder.INSTANCE.getInstance();
    }

    /** 是否发生应该记录的事件 */
    private boolean shouldRecord(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE && !this.strictMode) {
            return false;
        }
        if (this.inBatch && (eventCount < batchSize)) {
            // 还在记录一次结果中
            return true;
        }
        if (!this.inBatch && (this.collectTimes < this.maxCollectTimes)) {
            if (event.getEventTime() - this.lastEventTime > this.intervalMillis) {
                this.inBatch = true;
                this.collectTimes++;
                return true;
            }
        }
        return false;
    }

    /**
     * eventCount returns to 0 at the end of each batch, so firstEventTime is reset to the
     * wall-clock time of each batch's first event. The stored events keep MotionEvent's
     * uptime-based event time.
     */
    private void recordEvent(MotionEvent event) {
        this.eventCount++;
        if (this.eventCount == 1) {
            // 第一次出发，计时
            this.firstEventTime = System.currentTimeMillis();
        }
        synchronized (this.events) {
            // Coordinates are truncated to int. Only the current position is kept; the history is
            // stored as a count.
            TouchEvent touchEvent = new TouchEvent(event.getAction(), event.getDeviceId(),
                    (int) event.getX(), (int) event.getY(), event.getEventTime(),
                    event.getPressure(), event.getHistorySize());
            this.events.add(touchEvent);
        }
        // Reaching batchSize closes the batch, marks a result ready and resets the counter.
        if (eventCount >= batchSize) {
            // 一次结果采集的事件数到了，停止记录。
            finishBatch(event);
        }
    }

    private synchronized void finishBatch(MotionEvent event) {
        this.inBatch = false;
        // The closing event's time is the point the interval check in shouldRecord measures from.
        this.lastEventTime = event.getEventTime();
        this.eventCount = 0;
        this.resultReady = true;
    }

    /**
     * 一次事件结果收集完毕时 result就变成可用
     */
    public synchronized Object getResult() {
        Map<String, String> map = new HashMap<>();
        String result = this.resultReady ? "ok" : "unOk";
        // Reading clears the flag, so a second call returns "unOk" until another batch finishes.
        this.resultReady = false;
        map.put("result", result);
        return map;
    }

    /**
     * 开始获取数据的接口，会在初始化之后直接开始监听事件，并收集屏幕信息。
     */
    public boolean start(String viewName, String className, String methodName, String fieldName,
                         int maxCollectTimes, int intervalTime, int batchSize, boolean strict) {
        // One attempt only: started is set before the view lookup, so after any first call, even a
        // failed one, later calls return false and change nothing.
        if (this.started) {
            return false;
        }
        this.started = true;
        this.strictMode = strict;
        if (maxCollectTimes > 0) {
            this.maxCollectTimes = maxCollectTimes;
        }
        if (intervalTime > 0) {
            // Converts minutes to milliseconds; 30 gives 1,800,000. The product is computed as an
            // int, so values above 35791 overflow.
            this.intervalMillis = 60 * 1000 * intervalTime;
        }
        // Only multipliers 1 to 6 are accepted, giving 50 to 300 events per batch. Any other value
        // keeps the current size.
        if (batchSize > 0 && batchSize < 7) {
            this.batchSize = batchSize * 50;
        }
        // Screen size is read once here. Null metrics leave both dimensions at 0.
        DisplayMetrics display = ViewUtils.getDisplayMetrics();
        if (null != display) {
            this.screenWidth = display.widthPixels;
            this.screenHeight = display.heightPixels;
        }
        View view = ViewUtils.findView(viewName);
        if (null != view) {
            // hookTouchListener swallows its own failures, so true means only that the view was
            // found.
            hookTouchListener(view, className, methodName, fieldName);
            return true;
        }
        return false;
    }

    /**
     * getScreenInfo:获取关于屏幕及采集次数的信息
     */
    public Object getScreenInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("CollectTimes", String.valueOf(this.collectTimes));
        map.put("FirstEventTime", String.valueOf(this.firstEventTime));
        map.put("WidthPixels", String.valueOf(this.screenWidth));
        map.put("HeightPixels", String.valueOf(this.screenHeight));
        return map;
    }

    /**
     * Returns an empty map when nothing is queued. Otherwise it removes the oldest event and
     * returns each of its fields as a string.
     */
    public Object getNextEvent() {
        Map<String, String> map = new HashMap<>();
        synchronized (this.events) {
            if (this.events.size() > 0) {
                final TouchEvent event = this.events.get(0);
                map.put("Action", String.valueOf(event.getAction()));
                map.put("X", String.valueOf(event.getX()));
                map.put("Y", String.valueOf(event.getY()));
                map.put("HistorySize", String.valueOf(event.getHistorySize()));
                map.put("EventTime", String.valueOf(event.getEventTime()));
                map.put("DeviceId", String.valueOf(event.getDeviceId()));
                map.put("Pressure", String.valueOf(event.getPressure()));
                this.events.remove(0);
            }
        }
        return map;
    }

    private class TouchListenerWrapper implements View.OnTouchListener {
        private OnTouchListener delegate;

        public TouchListenerWrapper(OnTouchListener listener) {
            this.delegate = listener;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Sampling happens before delegation, so the original listener still decides whether
            // the event is consumed. With no original listener, the wrapper returns false.
            if (shouldRecord(event)) {
                recordEvent(event);
            }
            if (null != this.delegate) {
                return this.delegate.onTouch(v, event);
            }
            return false;
        }
    }

    /**
     * Invokes the named no-argument View method to get a holder object and reads the named
     * listener field of the named class from it. It then stores a wrapper around that listener,
     * which may be null, in the same field. Any reflection error is ignored and leaves the field
     * unchanged.
     */
    void hookTouchListener(View view, String className, String methodName, String fieldName) {
        try {
            Method listenerInfoMethod = View.class.getDeclaredMethod(methodName);
            listenerInfoMethod.setAccessible(true);
            Object listenerInfo = listenerInfoMethod.invoke(view);
            Class<?> listenerInfoClass = Class.forName(className);
            Field touchListenerField = listenerInfoClass.getDeclaredField(fieldName);
            touchListenerField.setAccessible(true);
            OnTouchListener delegate = (OnTouchListener) touchListenerField.get(listenerInfo);
            TouchListenerWrapper wrapper = new TouchListenerWrapper(delegate);
            touchListenerField.set(listenerInfo, wrapper);
        } catch (Throwable t) {
        }
    }

    private class TouchEvent {
        private int   action;
        private int   deviceId;
        private int   x;
        private int   y;
        private long  eventTime;
        private float pressure;
        private int   historySize;

        public TouchEvent(int action, int deviceId, int x, int y, long eventTime, float pressure, int historySize) {
            this.action = action;
            this.deviceId = deviceId;
            this.x = x;
            this.y = y;
            this.eventTime = eventTime;
            this.pressure = pressure;
            this.historySize = historySize;
        }

        public int getAction() {
            return action;
        }

        public int getDeviceId() {
            return deviceId;
        }

        public long getEventTime() {
            return eventTime;
        }

        public int getHistorySize() {
            return historySize;
        }

        public float getPressure() {
            return pressure;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }
    }


    /**
     * JVM class initialization of the enum creates the single monitor on the first getInstance
     * call.
     */
    private enum InstanceHolder {
        INSTANCE;
        private final TouchMonitor instance;
        InstanceHolder() {
            this.instance = new TouchMonitor();
        }
        private TouchMonitor getInstance() {
            return this.instance;
        }
    }
}
