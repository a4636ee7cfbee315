/*
 * Wraps one multi-channel session, built by create(), and forwards nearly every FensaNexChannel
 * call to it. Until create runs, and after destroy, each forwarding method skips the delegate and
 * returns a fixed fallback: -1 for most actions, null for identifiers, 0 for uid and role, false
 * for joined state. A few calls never reach the delegate, namely the local mute calls and the
 * media relay calls, and all of them report 0. The default-mute setters write static GlobalConfig
 * fields, and the video module calls go to the TTTVideoModule singleton, so neither depends on
 * this object's state.
 */
package com.bribetix.wstechapi.internal;

import com.bribetix.api.FensaNexChannelAVManager;
import com.bribetix.expansion.bean.ChannelMediaRelayConfiguration;
import com.bribetix.library.GlobalConfig;
import com.bribetix.utils.TTTLog;
import com.bribetix.wstechapi.FensaNexBaseChannel;
import com.bribetix.wstechapi.FensaNexChannel;
import com.bribetix.wstechapi.FensaNexChannelEventHandler;
import com.bribetix.wstechapi.FensaNexChannelExtend;
import com.bribetix.wstechapi.bean.ChannelMediaOptions;
import com.bribetix.wstechapi.inter.TTTInterSyncHepler;
import com.bribetix.wstechapi.model.TTTLocalModuleConfig;

/**
 * 多频道管理实现的对象
 */
class FensaNexEngineChannelImpl implements FensaNexChannel, FensaNexChannelExtend {

    /**
     * Tag used for every TTTLog call in this class.
     */
    private static final String TAG = "FensaNexEngineChannel";

    /**
     * Delegate for the forwarding methods; null before create and after destroy, and every null
     * check below keys on it.
     */
    private FensaNexChannel mFensaNexChannel;
    /**
     * Per-channel AV manager, handed to the delegate at creation and also used directly by
     * adjustPlaybackSignalVolume.
     */
    private FensaNexChannelAVManager mRtcChannelAVManager;

    /**
     * Leaves both fields null, so every method returns its fallback until create is called.
     */
    public FensaNexEngineChannelImpl() {
    }

    /**
     * Must run before any forwarding call has an effect; it builds the manager and the delegate
     * for the given channel name.
     */
    public void create(String channelName, String XSP_SPECIAL) {
        TTTLog.i(TAG, "create... channelName : " + channelName + " channelNameStr:" + XSP_SPECIAL);
        mRtcChannelAVManager = new FensaNexChannelAVManager(channelName);
        // The manager is built first because the delegate takes it in its constructor. The cast on
        // the next line holds because the object was just constructed as FensaNexChannelImpl, and
        // setReport(false) is applied before any caller can reach it.
        mFensaNexChannel = new FensaNexChannelImpl(channelName, XSP_SPECIAL, false, mRtcChannelAVManager);
        ((FensaNexChannelImpl) mFensaNexChannel).setReport(false);
    }

    @Override
    public void setRtcChannelEventHandler(FensaNexChannelEventHandler event) {
        // With no delegate the handler is dropped silently, so no events arrive unless create came
        // first.
        if (mFensaNexChannel == null) {
            return;
        }
        mFensaNexChannel.setRtcChannelEventHandler(event);
    }

    @Override
    public FensaNexChannelEventHandler getEventHandler() {
        if (mFensaNexChannel == null) {
            return null;
        }
        return mFensaNexChannel.getEventHandler();
    }

    @Override
    public int destroy() {
        // The logged delegate may be null, for example on a second destroy.
        TTTLog.rw_d(TAG, "destroy... " + mFensaNexChannel);
        // Only the first destroy after create reaches the delegate; later calls do nothing and
        // still return 0.
        if (mFensaNexChannel != null) {
            mFensaNexChannel.destroy();
            // Clearing the manager as well turns adjustPlaybackSignalVolume into a no-op after
            // destroy.
            mRtcChannelAVManager = null;
            mFensaNexChannel = null;
        }
        // Returns 0 whatever the delegate's destroy returned.
        return 0;
    }

    @Override
    public String channelId() {
        if (mFensaNexChannel == null) {
            return null;
        }
        return mFensaNexChannel.channelId();
    }

    @Override
    public int getConnectionState() {
        if (mFensaNexChannel == null) {
            // -1 stands for "no channel" here, outside whatever states the delegate reports.
            return -1;
        }
        return mFensaNexChannel.getConnectionState();
    }

    @Override
    public String getChannelSessionId() {
        if (mFensaNexChannel == null) {
            return null;
        }
        return mFensaNexChannel.getChannelSessionId();
    }

    @Override
    public int joinChannel(String token, long userID, ChannelMediaOptions options) {
        // Joining before create or after destroy fails with -1 and never contacts the delegate.
        if (mFensaNexChannel == null) {
            return -1;
        }
        return mFensaNexChannel.joinChannel(token, userID, options);
    }

    @Override
    public int leaveChannel() {
        if (mFensaNexChannel == null) {
            return -1;
        }
        return mFensaNexChannel.leaveChannel();
    }

    @Override
    public int publish() {
        if (mFensaNexChannel == null) {
            return -1;
        }
        return mFensaNexChannel.publish();
    }

    @Override
    public int unpublish() {
        if (mFensaNexChannel == null) {
            return -1;
        }
        return mFensaNexChannel.unpublish();
    }

    @Override
    public int renewToken(String token) {
        if (mFensaNexChannel == null) {
            return -1;
        }
        return mFensaNexChannel.renewToken(token);
    }

    @Override
    public int setClientRole(int role) {
        if (mFensaNexChannel == null) {
            return -1;
        }
        return mFensaNexChannel.setClientRole(role);
    }

    @Override
    public int setRemoteUserPriority(int uid, int userPriority) {
        if (mFensaNexChannel == null) {
            return -1;
        }
        return mFensaNexChannel.setRemoteUserPriority(uid, userPriority);
    }

    @Override
    public int setRemoteVoicePosition(int uid, double pan, double gain) {
        if (mFensaNexChannel == null) {
            return -1;
        }
        return mFensaNexChannel.setRemoteVoicePosition(uid, pan, gain);
    }

    @Override
    public int setRemoteRenderMode(long uid, int renderMode, int mirrorMode) {
        if (mFensaNexChannel == null) {
            return -1;
        }
        return mFensaNexChannel.setRemoteRenderMode(uid, renderMode, mirrorMode);
    }

    /**
     * Ignores the flag and reports 0 without forwarding, so callers cannot tell from the result
     * that nothing changed.
     */
    @Override
    public int muteLocalAudioStream(boolean mute) {
        return 0;
    }

    @Override
    public int setRemoteRenderMode(int uid, int renderMode) {
        // int-uid overload with no mirror argument; forwarded separately from the long-uid version
        // above.
        if (mFensaNexChannel == null) {
            return -1;
        }
        return mFensaNexChannel.setRemoteRenderMode(uid, renderMode);
    }

    @Override
    public int muteAllRemoteAudioStreams(boolean isMute) {
        if (mFensaNexChannel == null) {
            return -1;
        }
        return mFensaNexChannel.muteAllRemoteAudioStreams(isMute);
    }

    @Override
    public int adjustUserPlaybackSignalVolume(long uid, int volume) {
        if (mFensaNexChannel == null) {
            return -1;
        }
        return mFensaNexChannel.adjustUserPlaybackSignalVolume(uid, volume);
    }

    @Override
    public int muteRemoteAudioStream(long uid, boolean mute) {
        if (mFensaNexChannel == null) {
            return -1;
        }
        return mFensaNexChannel.muteRemoteAudioStream(uid, mute);
    }

    @Override
    public int muteAllRemoteVideoStreams(boolean mute) {
        if (mFensaNexChannel == null) {
            return -1;
        }
        return mFensaNexChannel.muteAllRemoteVideoStreams(mute);
    }

    @Override
    public int muteRemoteVideoStream(long uid, boolean mute) {
        if (mFensaNexChannel == null) {
            return -1;
        }
        return mFensaNexChannel.muteRemoteVideoStream(uid, mute);
    }

    /**
     * Like muteLocalAudioStream, accepts the call and returns 0 without forwarding it.
     */
    @Override
    public int muteLocalVideoStream(boolean mute) {
        return 0;
    }

    @Override
    public int setRemoteVideoStreamType(long uid, int streamType) {
        if (mFensaNexChannel == null) {
            return -1;
        }
        return mFensaNexChannel.setRemoteVideoStreamType(uid, streamType);
    }

    @Override
    public int setRemoteDefaultVideoStreamType(int streamType) {
        if (mFensaNexChannel == null) {
            return -1;
        }
        return mFensaNexChannel.setRemoteDefaultVideoStreamType(streamType);
    }

    /**
     * Before create, or after destroy, this returns a boxed Integer -1, not the helper's result.
     * Otherwise it relies on the channel also being a FensaNexBaseChannel.
     */
    private Object runningFunc(String params, TTTInterSyncHepler hepler) {
        // For example, calling this before create returns Integer -1, so a caller expecting
        // another type from the helper must check the type first.
        if (mFensaNexChannel == null) {
            return -1;
        }
        FensaNexBaseChannel channel = (FensaNexBaseChannel) mFensaNexChannel;
        // The helper runs through the channel's own sync helper, keyed by the channel's recorded
        // invoked-method name plus params, and its Object result comes back unchanged.
        return channel.getInterSyncHeplerImpl().executeInterObj(channel.getInvokedMethodName(), params, hepler);
    }

    @Override
    public int createDataStream(boolean reliable, boolean ordered) {
        if (mFensaNexChannel == null) {
            return -1;
        }
        return mFensaNexChannel.createDataStream(reliable, ordered);
    }

    @Override
    public int sendStreamMessage(int streamId, byte[] data) {
        if (mFensaNexChannel == null) {
            return -1;
        }
        return mFensaNexChannel.sendStreamMessage(streamId, data);
    }

    @Override
    public int addPublishStreamUrl(String url, boolean transcodingEnabled) {
        if (mFensaNexChannel == null) {
            return -1;
        }
        return mFensaNexChannel.addPublishStreamUrl(url, transcodingEnabled);
    }

    @Override
    public int removePublishStreamUrl(String url) {
        if (mFensaNexChannel == null) {
            return -1;
        }
        return mFensaNexChannel.removePublishStreamUrl(url);
    }

    @Override
    public int removeInjectStreamUrl(String url) {
        if (mFensaNexChannel == null) {
            return -1;
        }
        return mFensaNexChannel.removeInjectStreamUrl(url);
    }

    @Override
    public int startChannelMediaRelay(ChannelMediaRelayConfiguration channelMediaRelayConfiguration) {
        // Relay start, update and stop all return 0 without using the configuration or the
        // delegate.
        return 0;
    }

    @Override
    public int updateChannelMediaRelay(ChannelMediaRelayConfiguration channelMediaRelayConfiguration) {
        return 0;
    }

    @Override
    public int stopChannelMediaRelay() {
        return 0;
    }

    @Override
    public long getUid() {
        if (mFensaNexChannel == null) {
            // 0 is returned as the uid when no channel exists.
            return 0;
        }
        return mFensaNexChannel.getUid();
    }

    @Override
    public int getRole() {
        if (mFensaNexChannel == null) {
            // 0 is the role fallback, unlike the -1 used by the action methods.
            return 0;
        }
        return mFensaNexChannel.getRole();
    }

    @Override
    public boolean isJoinedChannel() {
        if (mFensaNexChannel == null) {
            // No channel counts as not joined.
            return false;
        }
        return mFensaNexChannel.isJoinedChannel();
    }

    @Override
    public int adjustPlaybackSignalVolume(long uid, int volume) {
        // Checks the manager rather than the delegate; the uid argument is ignored and only volume
        // reaches the manager, so it adjusts playback for the channel as a whole. Both branches
        // return 0.
        if (mRtcChannelAVManager == null) {
            return 0;
        }
        mRtcChannelAVManager.adjustPlaybackSignalVolume(volume);
        return 0;
    }

    @Override
    public int setDefaultMuteAllRemoteAudioStreams(boolean mute) {
        // Static field, so the setting is shared by every channel instance and takes effect even
        // before create.
        GlobalConfig.mDefaultMuteAllRemoteAudioStreams = mute;
        return 0;
    }

    @Override
    public int setDefaultMuteAllRemoteVideoStreams(boolean mute) {
        // Same shared global behavior as the audio default above, for video.
        GlobalConfig.mDefaultMuteAllRemoteVideoStreams = mute;
        return 0;
    }

    Object handleVideoModule(TTTLocalModuleConfig localModuleConfig) {
        // Does not touch this channel's fields, so it works before create and after destroy; the
        // singleton's result is returned as is.
        return TTTVideoModule.getInstance().receiveVideoModuleEvent(localModuleConfig);
    }

    Object handleVideoModule(int type) {
        // Overload keyed by an int event type, routed to the same singleton.
        return TTTVideoModule.getInstance().receiveVideoModuleEvent(type);
    }

}
