/*
 * Generic presenter contract: V is the view type handed to onInit, and refreshHomeInfo takes a
 * loading-status flag.
 */
package com.elbevio.meta.modules.metahome.home;

public interface HomePresenter<V> {

    void onInit(V view);

    void goLive(String liveMsg, String planId, String courseName);

    void onDestory();

    void cancelDownload();

    void requestPreInfo();

    void refreshHomeInfo(boolean isShowLoadingStatus);
}
