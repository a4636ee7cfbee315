/*
 * Turns system audio focus changes into play or pause signals for a weakly held VideoOnAudioGain
 * and reports each change as a debug analytics event. A callback registered with AppLog in the
 * constructor scans every app log line and keeps the latest few lines about focus requests and
 * focus dispatches. Those lines are attached to the event sent for focus losses, showing what else
 * was requesting focus at the time. destory removes that callback from AppLog. The pause flag is
 * set from outside and is only reported, never acted on.
 */
package com.evrirex.parentsmeeting.module.videoplayer.media;

import android.media.AudioManager;

import com.evrirex.common.base.AppLog;
import com.evrirex.common.base.LogCallBack;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.OnAudioFocusChangeListener;
import com.evrirex.parentsmeeting.module.videoplayer.config.LogConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class VideoOnAudioFocusChangeListener implements OnAudioFocusChangeListener {
    private Logger logger = LoggerFactory.getLogger("VideoOnAudioFocusChangeListener");
    private ArrayList<String> otherlog = new ArrayList<>();
    private ArrayList<String> otherchange = new ArrayList<>();
    boolean pause = false;
    /**
     * A weak reference, so this listener does not keep the video target alive; once the target is
     * collected, focus changes are still logged but no longer delivered.
     */
    private WeakReference<VideoOnAudioGain> videoOnAudioGain;

    public VideoOnAudioFocusChangeListener(VideoOnAudioGain videoOnAudioGain) {
        this.videoOnAudioGain = new WeakReference<>(videoOnAudioGain);
        AppLog.getInstance().addCallBack(logCallBack);
    }

    public void setPause(boolean pause) {
        this.pause = pause;
    }

    private LogCallBack logCallBack = new LogCallBack() {
        @Override
        public void onLog(String log) {
            try {
                if (log.contains("requestAudioFocus") && log.contains("clientId=")) {
                    // Checking the size before adding keeps at most four entries: at four, the
                    // oldest is dropped before the new line is added. A line matching both filters
                    // goes only to otherlog.
                    if (otherlog.size() > 3) {
                        otherlog.remove(0);
                    }
                    otherlog.add(log);
                } else if (log.contains("dispatching onAudioFocusChange")) {
                    if (otherchange.size() > 3) {
                        otherchange.remove(0);
                    }
                    otherchange.add(log);
                }
            } catch (Exception e) {
                // Any exception while filtering is reported here instead of being thrown back into
                // the log dispatch.
                XrsCrashReport.postCatchedException(e);
            }
        }
    };

    public void destory() {
        AppLog.getInstance().removeCallBack(logCallBack);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        logger.d("onAudioFocusChange:focusChange=" + focusChange);
        // log marks loss events, which get the captured lines attached; gain and unrecognised
        // codes take the short focuschange3 report instead.
        boolean log = true;
        switch (focusChange) {
            // Transient and ducking losses are handled the same as a permanent loss: the target is
            // told focus is gone.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                onAudioGain(false);
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                onAudioGain(true);
                log = false;
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                onAudioGain(false);
                break;
            default:
                log = false;
                break;
        }
        try {
            if (log) {
                HashMap<String, String> umsAgentDebugMap = new HashMap<>();
                if (otherchange.size() > 0) {
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < otherchange.size(); i++) {
                        jsonArray.put(otherchange.get(i));
                    }
                    umsAgentDebugMap.put("otherchange", "" + jsonArray);
                }
                // focuschange1 means at least one focus request line was captured; focuschange2
                // means none was, though otherchange may still be attached.
                if (otherlog.size() > 0) {
                    umsAgentDebugMap.put("logtype", "focuschange1");
                    umsAgentDebugMap.put("state", "" + focusChange);
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < otherlog.size(); i++) {
                        jsonArray.put(otherlog.get(i));
                    }
                    umsAgentDebugMap.put("otherlog", "" + jsonArray);
                } else {
                    umsAgentDebugMap.put("logtype", "focuschange2");
                    umsAgentDebugMap.put("state", "" + focusChange);
                }
                umsAgentDebugMap.put("pause", "" + pause);
                UmsAgentManager.umsAgentDebug(ContextManager.getContext(), LogConfig.LIVE_BACK_PLAY, umsAgentDebugMap);
            } else {
                HashMap<String, String> umsAgentDebugMap = new HashMap<>();
                umsAgentDebugMap.put("logtype", "focuschange3");
                umsAgentDebugMap.put("state", "" + focusChange);
                umsAgentDebugMap.put("pause", "" + pause);
                UmsAgentManager.umsAgentDebug(ContextManager.getContext(), LogConfig.LIVE_BACK_PLAY, umsAgentDebugMap);
            }
        } catch (Exception e) {
            XrsCrashReport.postCatchedException(e);
        }
    }

    private void onAudioGain(boolean audioGain) {
        if (videoOnAudioGain != null) {
            // get returns null once the target has been collected, in which case nothing is
            // signalled.
            VideoOnAudioGain videoOnAudioGain = this.videoOnAudioGain.get();
            if (videoOnAudioGain != null) {
                videoOnAudioGain.onAudioGain(audioGain);
            }
        }
    }
}
