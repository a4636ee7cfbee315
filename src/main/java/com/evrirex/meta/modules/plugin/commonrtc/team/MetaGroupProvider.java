/*
 * Supplies RTC tokens and same-group user ids, read from the live room's DataStorage, to the group
 * RTC layer. getRtcTokenLazy copies the tokens from the RTC config into the shared group data and
 * reports success to mGroupInterface. clearToken blanks them so that the next lazy call fills them
 * again. putGroupId collects user ids in a set and rebuilds the array that getGroupInfo returns.
 */
package com.evrirex.meta.modules.plugin.commonrtc.team;

import android.content.Context;
import android.util.ArraySet;

import com.evrirex.meta.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.meta.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.meta.base.live.framework.live.datastorage.GroupClassShareData;
import com.evrirex.meta.base.live.framework.live.datastorage.TokenEnum;
import com.evrirex.meta.base.live.rtc.server.interfaces.IGroupProvider;

import java.util.Arrays;
import java.util.Set;

public class MetaGroupProvider extends IGroupProvider {

    protected Context mContext;
    DataStorage mDataStorage;
    protected GroupClassShareData mGroupClassShareData;

    private Set<Long> idList = new ArraySet<>();//同组id
    private long[] idArray = null;
    protected String token;

    public MetaGroupProvider(ILiveRoomProvider mProvider) {
        // The context comes from a weak reference, so mContext is null if it has already been
        // released.
        mContext = mProvider.getWeakRefContext().get();
        mDataStorage = mProvider.getDataStorage();
        mGroupClassShareData = mDataStorage.getGroupClassShareData();
    }

    @Override
    public void getRtcTokenLazy() {
        // Runs only while token is null and a main-room token exists. If getSelfRtcToken returns
        // null, token stays null and later calls repeat the whole step.
        if (token == null && mDataStorage.getRtcConfig() != null && mDataStorage.getRtcConfig().getMainRoomToken() != null) {
            token = mDataStorage.getRtcConfig().getSelfRtcToken();
            mGroupClassShareData.putToken(TokenEnum.COMMON, mDataStorage.getRtcConfig().getSelfRtcToken());
            mGroupClassShareData.putToken(TokenEnum.TEACHER, mDataStorage.getRtcConfig().getMainRoomToken());
            mGroupInterface.onGetTokenSuccess(token);
        }
    }

    @Override
    public void clearToken() {
        // The shared tokens are blanked and the cached token field is reset, so getRtcTokenLazy
        // refills them.
        token = null;
        mGroupClassShareData.putToken(TokenEnum.COMMON, "");
        mGroupClassShareData.putToken(TokenEnum.TEACHER, "");
    }

    private void requestGroupInfo() {

    }


    @Override
    public long[] getGroupInfo() {
        // Returns null until putGroupId has been called at least once.
        return idArray;
    }


    /**
     * 记录同组id
     */
    public void putGroupId(long uid) {
        // The set drops duplicates, so putGroupId(5), putGroupId(7), putGroupId(5) leaves an
        // idArray of two entries; the array is rebuilt in full on every call.
        idList.add(uid);
        Long[] ts = idList.toArray(new Long[]{});
        idArray = Arrays.stream(ts).mapToLong(i -> i).toArray();
    }

}
