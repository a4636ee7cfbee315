/*
 * Fans RTC engine callbacks out to a list of registered engine observers. Because it extends the
 * listener adapter, the engine needs only this one listener. Each overridden callback first runs
 * the adapter's implementation, then passes the same arguments to every observer in registration
 * order. Adding, removing, clearing and every forwarding loop lock the same list, so they are
 * serialized against each other.
 */
package com.evrirex.meta.modules.plugin.player.rtcbase;

import com.elbevio.ps.rtcstream.RTCEngine;
import com.evrirex.meta.base.live.rtc.listener.RtcEventListenerAdapter;

import java.util.LinkedList;
import java.util.List;

public class RtcEventObserverDispatcher extends RtcEventListenerAdapter {
    /**
     * The LinkedList keeps registration order and is also the lock object for every access to it.
     */
    private final List<RTCEngine.RtcEngineEventObserver> mListeners = new LinkedList<>();

    public void addObserver(RTCEngine.RtcEngineEventObserver listener) {
        // Null is ignored, so the forwarding loops never call a method on a null observer.
        if (listener == null) return;
        synchronized (mListeners) {
            // contains uses equals, so an observer equal to one already registered is not added
            // again and gets each callback once.
            if (!mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }
    }

    public void removeObserver(RTCEngine.RtcEngineEventObserver listener) {
        synchronized (mListeners) {
            // Removing an observer that is not registered leaves the list unchanged.
            mListeners.remove(listener);
        }
    }

    /**
     * Drops every observer; the dispatcher can still receive engine callbacks afterwards, it just
     * forwards them to no one.
     */
    public void clearObservers(){
        synchronized (mListeners) {
            mListeners.clear();
        }
    }

    /**
     * * @brief 监听rtc引擎创建失败
     * */
    @Override
    public void onEngineCreateError(int errorCode, String msg) {
        // The adapter's handling runs before any observer sees the event.
        super.onEngineCreateError(errorCode, msg);
        synchronized (mListeners) {
            // Observers must not add or remove observers from inside a callback: the lock is
            // reentrant, so such a call changes the list during iteration and the iterator throws
            // ConcurrentModificationException. A slow observer also holds the lock and delays
            // registration on other threads.
            for (RTCEngine.RtcEngineEventObserver listener : mListeners) {
                listener.onEngineCreateError(errorCode, msg);
            }
        }
    }

    /**
     * * @brief 监听rtmp（推流状态改变）
     * */
    @Override
    public void onRtmpStreamingStateChanged(String url, int state, int errCode) {
        super.onRtmpStreamingStateChanged(url, state, errCode);
        synchronized (mListeners) {
            for (RTCEngine.RtcEngineEventObserver listener : mListeners) {
                listener.onRtmpStreamingStateChanged(url, state, errCode);
            }
        }
    }

    @Override
    public void onPlayMusicSateChanged(int state, int reason) {
        super.onPlayMusicSateChanged(state, reason);
        synchronized (mListeners) {
            for (RTCEngine.RtcEngineEventObserver listener : mListeners) {
                listener.onPlayMusicSateChanged(state, reason);
            }
        }
    }

    /**
     * * 上报音频相关状态
     **/
    @Override
    public void onAudioStats(RTCEngine.RTCAudioStats state) {
        super.onAudioStats(state);
        synchronized (mListeners) {
            for (RTCEngine.RtcEngineEventObserver listener : mListeners) {
                listener.onAudioStats(state);
            }
        }
    }


    /**
     * * 监听网络质量
     **/
    @Override
    public void onNetworkQuality(long uid, int downScore, int upScore) {
        // No filtering by uid is done, so every observer sees quality scores for all users.
        super.onNetworkQuality(uid, downScore, upScore);
        synchronized (mListeners) {
            for (RTCEngine.RtcEngineEventObserver listener : mListeners) {
                listener.onNetworkQuality(uid, downScore, upScore);
            }
        }
    }

    /**
     * * 推流状态改变
     **/
    @Override
    public void onStreamPublished(String url, int errCode) {
        super.onStreamPublished(url, errCode);
        synchronized (mListeners) {
            for (RTCEngine.RtcEngineEventObserver listener : mListeners) {
                listener.onStreamPublished(url, errCode);
            }
        }
    }


    /**
     * * 推流结束
     **/
    @Override
    public void onStreamUnpublished(String url) {
        super.onStreamUnpublished(url);
        synchronized (mListeners) {
            for (RTCEngine.RtcEngineEventObserver listener : mListeners) {
                listener.onStreamUnpublished(url);
            }
        }
    }

    @Override
    public void onEngineChangeNotify() {
        super.onEngineChangeNotify();
        synchronized (mListeners) {
            for (RTCEngine.RtcEngineEventObserver listener : mListeners) {
                listener.onEngineChangeNotify();
            }
        }
    }

    /**
     * *  卡顿事件
     * <p>
     * * @param uid 远端用户UID
     * * @param state 视频卡顿状态
     * * @param flux  卡顿累加时间
     */
    @Override
    public void onVideoBufferingStateChanged(long uid, int state, long flux) {
        super.onVideoBufferingStateChanged(uid, state, flux);
        synchronized (mListeners) {
            for (RTCEngine.RtcEngineEventObserver listener : mListeners) {
                listener.onVideoBufferingStateChanged(uid, state, flux);
            }
        }
    }

    /**
     * * 离开频道
     **/
    @Override
    public void onLeaveChannel() {
        // Observers stay registered after the channel is left; clearObservers or removeObserver is
        // needed to drop them.
        super.onLeaveChannel();
        synchronized (mListeners) {
            for (RTCEngine.RtcEngineEventObserver listener : mListeners) {
                listener.onLeaveChannel();
            }
        }
    }
}
