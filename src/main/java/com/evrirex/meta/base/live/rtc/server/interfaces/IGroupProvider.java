/*
 * Abstract source of the RTC group and token. Subclasses report results through the GroupInterface
 * callback that setGroupInterface stores.
 */
package com.evrirex.meta.base.live.rtc.server.interfaces;

public abstract class IGroupProvider {
    /**
     * This stays null until setGroupInterface is called.
     */
    protected GroupInterface mGroupInterface;

    public void setGroupInterface(GroupInterface groupInterface) {
        this.mGroupInterface = groupInterface;
    }

    public interface GroupInterface {
        void onGetGroupSuccess(String group);

        void onGetTokenSuccess(String token);

        void onError(String error);
    }

    /**
     * 初始化
     */
    public abstract void getRtcTokenLazy();
    public abstract void clearToken();

    /**
     * Returns group info as a long array. Its length and order are set by the subclass.
     */
    public abstract long[] getGroupInfo();
}
