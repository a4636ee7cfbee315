/*
 * Contract the home presenter drives: the view supplies context and activity, and switches among
 * loading, success, empty and failure states.
 */
package com.elbevio.meta.modules.metahome.home;

import android.app.Activity;
import android.content.Context;

import com.elbevio.meta.modules.metahome.home.entity.HomeInfo;

interface HomeView {
    Context getContext();

    Activity getActivity();

    void onShowSuccessPage(HomeInfo data);

    void onShowEmptyPage();

    void onShowFailurePage();

    void onShowLoading();

    void onHideLoading();
}
