/*
 * Keeps a lock-guarded list of publish stream URLs and, when a video mixer is created for one of
 * them, starts mixing the local user's video onto that URL. addPublishStreamUrl and
 * removePublishStreamUrl edit the list, getPublishStreamUrls hands out a copy, and
 * OnVideoMixerCreate reads it. All four methods take the same lock, so none of them sees a
 * half-updated list.
 */
package com.bribetix.api;

import com.bribetix.library.GlobalConfig;
import com.bribetix.library.JniWorkerThread;
import com.bribetix.library.LocalSDKConstants;
import com.bribetix.utils.TTTLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

class EnterConfApiImplAssist {

    private final Lock mPublishStreamLock = new ReentrantLock();
    private final List<String> mPushStreamUrls = new ArrayList<>();

    /**
     * 视频合图
     */
    public void OnVideoMixerCreate(String streamID, String pubUrl, JniWorkerThread jniWorkerThread) {
        mPublishStreamLock.lock();
        try {
            // Every matching entry triggers the work, so a URL added twice is mixed and signalled
            // twice, and a URL that is not in the list does nothing. The mixing call and the
            // message send both run while the lock is held.
            for (int i = 0; i < mPushStreamUrls.size(); i++) {
                if (mPushStreamUrls.get(i).equals(pubUrl)) {
                    EnterConfApiImpl.getInstance().mixGuestVideo(GlobalConfig.mLocalUserID,
                            String.valueOf(GlobalConfig.mLocalUserID)
                            , true, pubUrl);
                    TTTLog.d("MULTI_STREAM", "OnVideoMixerCreate -> " +
                            "update stream url : " + pubUrl);
                    if (GlobalConfig.mBranch != LocalSDKConstants.BRANCH_CLIENT_MOMO) {
                        jniWorkerThread.sendMessage(63
                                , new Object[]{pubUrl, true});
                    }
                }
            }
        } finally {
            mPublishStreamLock.unlock();
        }
    }

    void addPublishStreamUrl(String srcPullUrl) {
        mPublishStreamLock.lock();
        try {
            mPushStreamUrls.add(srcPullUrl);
            TTTLog.d("MULTI_STREAM", "addPublishStreamUrl -> add stream url : " + srcPullUrl);
        } finally {
            mPublishStreamLock.unlock();
        }
    }

    void removePublishStreamUrl(String srcPullUrl) {
        mPublishStreamLock.lock();
        try {
            // Removes only the first equal entry, so a URL that was added twice stays in the list
            // once.
            mPushStreamUrls.remove(srcPullUrl);
            TTTLog.d("MULTI_STREAM", "removePublishStreamUrl -> " +
                    "remove stream url : " + srcPullUrl);
        } finally {
            mPublishStreamLock.unlock();
        }
    }

    ArrayList<String> getPublishStreamUrls() {
        mPublishStreamLock.lock();
        try {
            TTTLog.d("MULTI_STREAM", "getPublishStreamUrls -> " +
                    "url size : " + mPushStreamUrls.size());
            // Returns a copy, so callers can iterate without holding the lock, and their changes
            // do not touch this list.
            return new ArrayList<>(mPushStreamUrls);
        } finally {
            mPublishStreamLock.unlock();
        }
    }
}
