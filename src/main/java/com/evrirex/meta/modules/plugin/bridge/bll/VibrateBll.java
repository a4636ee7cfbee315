/*
 * Plays vibration patterns requested from Unity, one step at a time on a background thread.
 * start() appends steps to a shared concurrent queue and wakes a handler on a lazily created
 * "Vibrate" HandlerThread; each handled message pops one step, vibrates and sleeps for its
 * duration, then re-posts itself until the queue is empty. stop() empties the queue, cancels the
 * vibrator and quits the thread, so the next start() creates a new one. The Vibrator is obtained
 * only in start(), so check() before any start() reports no vibrator.
 */
package com.evrirex.meta.modules.plugin.bridge.bll;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Vibrator;

import com.elbevio.meta.modules.metaunity.util.UnityApiBridge;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedDeque;

import org.json.JSONException;
import org.json.JSONObject;

public class VibrateBll {
    public static final int MSG_TYPE_START = 1;
    public static final int MSG_TYPE_STOP = 2;
    public static final int MSG_TYPE_INNER_NEXT = 3;
    /**
     * Created by getVibrateHandler() and cleared by stop(), so stop() followed by start() runs on
     * a fresh thread.
     */
    private HandlerThread handlerThread = null;
    private Handler handler = null;
    // 震动数据队列，线程安全的队列
    private volatile Queue<VibrateRequestParam.DataBean> dataBeanList = null;
    private Vibrator vibrator = null;

    public boolean hasVibrator() {
        if (vibrator == null) {
            return false;
        }
        // Vibrator.hasVibrator() exists only from API 11, so older devices report no vibrator.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return vibrator.hasVibrator();
        }
        return false;
    }

    public boolean hasAmplitudeControl() {
        if (vibrator == null) {
            return false;
        }
        // Amplitude control can only be queried from API 26; earlier versions report false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return vibrator.hasAmplitudeControl();
        }
        return false;
    }

    public void check() {
        JSONObject jsonObject = new JSONObject();

        try {
            // Status 0 means a vibrator is present and 1 means none; "x" carries the amplitude
            // flag, e.g. {"status":0,"x":false} for a vibrator without amplitude control.
            jsonObject.put("status", hasVibrator() ? 0 : 1);
            jsonObject.put("x", hasAmplitudeControl());
            UnityApiBridge.getInstance().nativeCallUnity(-1, "api.vibrate.check", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Gson target for api.vibrate.start. Type 0 plays the steps in data, type 1 ignores data and
     * plays one step of strength 5 for 100 ms, and any other type does nothing; the top-level
     * duration is not read by this class.
     */
    public static class VibrateRequestParam {

        /**
         * type : 0
         * duration : 2000
         * data : [{"strength":10,"duration":2000},{"strength":0,"duration":500},{"strength":5,"duration":1000},{"strength":8,"duration":1500},{"strength":2,"duration":700},{"strength":6,"duration":900},{"strength":3,"duration":1300},{"strength":7,"duration":1600},{"strength":0,"duration":400},{"strength":4,"duration":1000},{"strength":9,"duration":2000},{"strength":1,"duration":500},{"strength":7,"duration":1500},{"strength":5,"duration":800},{"strength":0,"duration":1000},{"strength":8,"duration":2000},{"strength":3,"duration":1200},{"strength":6,"duration":600},{"strength":0,"duration":1500},{"strength":4,"duration":900}]
         */

        public int type;
        public int duration;
        public List<DataBean> data;

        public static class DataBean {
            /**
             * strength : 10
             * duration : 2000
             */

            // 0~10
            private int strength;
            /**
             * Step length in milliseconds; vibrate() sleeps this long, so it also sets when the
             * next step starts.
             */
            private int duration;

            public DataBean(int strength, int duration) {
                this.strength = strength;
                this.duration = duration;
            }
        }
    }

    /**
     * Initialization-on-demand holder: the JVM creates INSTANCE once, on the first getInstance()
     * call.
     */
    public static VibrateBll getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        private static final VibrateBll INSTANCE = new VibrateBll();
    }

    private VibrateBll() {
    }

    /**
     * Creates the thread and handler on first use and returns the same handler until stop() clears
     * both.
     */
    private Handler getVibrateHandler() {
        if (handlerThread == null) {
            handlerThread = new HandlerThread("Vibrate");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case MSG_TYPE_START:
                        case MSG_TYPE_INNER_NEXT:
                            // Each message plays one step, which blocks for that step's duration,
                            // then schedules the next. An empty queue ends the chain.
                            if (!dataBeanList.isEmpty()) {
                                // Steps are removed before playing, so stop() clearing the queue
                                // ends the chain after the step in progress.
                                VibrateRequestParam.DataBean data = dataBeanList.remove();
                                vibrate(data.strength, data.duration); // 震动
                                /**
                                 * 下一个震动
                                 */
                                sendEmptyMessage(MSG_TYPE_INNER_NEXT);
                            }
                            break;
                    }
                }
            };
        }
        return handler;
    }

    /**
     * 开启震动
     */
    public void start(Context context, VibrateRequestParam params) {
        // Both null checks return silently; the Vibrator service is fetched once and kept for the
        // singleton's lifetime.
        if (context == null) {
            return;
        }
        if (params == null) {
            return;
        }

        if (vibrator == null) {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }

        if (params.type == 0) {
            // 队列服务
            Handler handler = getVibrateHandler();
            if (dataBeanList == null) {
                dataBeanList = new ConcurrentLinkedDeque<>();
            }
            // Steps are appended behind any still queued, and a null data list makes addAll throw
            // NullPointerException. Each start posts another MSG_TYPE_START, but all messages run
            // on the one thread, so steps still play in queue order.
            dataBeanList.addAll(params.data);
            handler.sendEmptyMessage(MSG_TYPE_START);
        } else if (params.type == 1) {
            Handler handler = getVibrateHandler();
            if (dataBeanList == null) {
                dataBeanList = new ConcurrentLinkedDeque<>();
            }
            // A short fixed tap: strength 5 over 100 ms gives one cycle of 50 ms off and 50 ms on
            // in vibrate().
            VibrateRequestParam.DataBean dataBean = new VibrateRequestParam.DataBean(5, 100);
            dataBeanList.add(dataBean);
            handler.sendEmptyMessage(MSG_TYPE_START);
        }
    }

    /**
     * 停止震动
     */
    public void stop() {
        // Clearing first stops the chain from picking up more steps; a step already sleeping
        // finishes its sleep, since quit() only ends the loop after the current message.
        if (dataBeanList != null) {
            dataBeanList.clear();
        }
        if (handlerThread == null) {
            handlerThread = null;
            handler = null;
            return;
        }
        if (vibrator != null) {
            vibrator.cancel();
        }

        if (handler != null) {
            Message msg = Message.obtain(handler, MSG_TYPE_STOP);
            // Posted at the front, ahead of any pending step messages, before the looper is told
            // to quit.
            handler.sendMessageAtFrontOfQueue(msg);
        }
        handlerThread.quit();
        handlerThread = null;
        handler = null;
    }

    /**
     * Plays one step and blocks the handler thread for its whole duration. Strength 0 is a silent
     * pause and 10 is one continuous pulse; values in between build 100 ms cycles that are off for
     * 100 - strength*10 ms and on for strength*10 ms. For strength 5 and duration 1000, count is
     * 10 and the pattern holds ten 50/50 pairs. Integer division drops any remainder under 100 ms,
     * so duration 750 vibrates for 700 ms yet still sleeps 750.
     */
    private void vibrate(int strength, int duration) {
        long startTime = System.currentTimeMillis();

        int ofset = 100;
        int count = duration / 100;
        long[] pattern;
        try {
            if (strength == 0) {
                vibrator.cancel();
                Thread.sleep(duration);
            } else if (strength == 10) {
                pattern = new long[2];
                pattern[0] = 0;
                pattern[1] = duration;
                // Repeat index -1 plays the pattern once without looping.
                vibrator.vibrate(pattern, -1);
                Thread.sleep(duration);
            } else {
                // 单位为ms
                pattern = new long[count * 2];
                for (int i = 0; i < count; ++i) {
                    int index = i * 2;
                    pattern[index] = ofset - strength * 10;
                    pattern[index + 1] = strength * 10;
                }
                vibrator.vibrate(pattern, -1);
                Thread.sleep(duration);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        long endTime = System.currentTimeMillis();

        // Prints the real time spent on the step, sleep included.
        System.out.println("--Tune:" + (endTime - startTime));
    }

}
