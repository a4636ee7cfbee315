package com.elbevio.meta.modules.metahome.home;

public interface HomePresenter<HomeView> {

    void onInit(HomeView view);

    void goLive(String planId, String cid, String courseName);

    void onDestory();

    void cancelDownload();

    void requestPreInfo();

    /**
     * true shows the loading view. Resume and pull-to-refresh pass false.
     */
    void refreshHomeInfo(boolean isShowLoadingStatus);
}
