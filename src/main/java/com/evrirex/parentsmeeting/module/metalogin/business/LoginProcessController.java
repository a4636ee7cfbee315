/*
 * Steers the pages shown after login through one shared singleton. init loads a page list and code
 * type, and each call to next() opens at most one page (password, invite or phone) with a flag
 * telling it whether it is the last. Empty or unknown names are skipped. When the list runs out,
 * or there is no process entity, next() finishes the flow. It opens home or runs the saved login
 * tasks, closes the registered pages, saves a finish flag and posts a LoginActionEvent.
 */
package com.evrirex.parentsmeeting.module.metalogin.business;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.business.OcpcBll;
import com.evrirex.common.login.LoginActionEvent;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.util.LoginEnter;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.module.metalogin.entity.ProcessEntity;
import com.evrirex.parentsmeeting.module.metalogin.utils.OtherUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录后流程控制
 */
public class LoginProcessController {
    /**
     * Page names matched by next(); any other name in the page list is skipped.
     */
    public static final String invite = "invite";
    public static final String password = "password";
    public static final String phone = "phone";
    public static final String parameter_key_invite_trip = "inviteTrip";
    public static final String parameter_key_code_type = "codeType";
    public static final String parameter_key_is_last_page = "isLastPage";

    /**
     * Index of the next page to check; next() moves it past each page it opens or skips.
     */
    private int mCurrentPage;
    private List<String> mPageList;
    private static final LoginProcessController ourInstance = new LoginProcessController();
    private ProcessEntity mProcessEntity;

    private Context mContext;
    private boolean openHome;
    /* 执行登录之前的任务，登录后执行 */
    private List<Runnable> loginTask;
    /* 启动的h5地址 */
    private String sourceUrl;
    /* 游客登录标识 */
    private int touristLogin;
    private String codeType;

    public static LoginProcessController getInstance() {
        return ourInstance;
    }

    private LoginProcessController() {
        mContext = BaseApplication.getContext();
    }

    /**
     * Resets the walk to the first page of the given entity, so a second init restarts the flow;
     * codeType is later handed to the password page.
     */
    public LoginProcessController init(ProcessEntity processEntity, String codeType) {
        mProcessEntity = processEntity;
        mPageList = processEntity.pageList;
        mCurrentPage = 0;
        this.codeType = codeType;
        return this;
    }

    public void setOpenHome(boolean openHome) {
        this.openHome = openHome;
    }

    /**
     * Example: pages ["password", "", "invite"] open the password page with isLastPage false on
     * the first call; the second call skips the empty entry and opens invite with isLastPage true;
     * the third call finishes the flow.
     */
    public void next() {
        // Copies the pending login tasks whenever any exist; an empty task list keeps whatever
        // copy was taken before.
        if (LoginEnter.getTaskList().size() > 0) {
            loginTask = new ArrayList<>(LoginEnter.getTaskList());
        }

        if (mProcessEntity != null && !mPageList.isEmpty() && mCurrentPage < mPageList.size()) {
            String page = mPageList.get(mCurrentPage);
            if (TextUtils.isEmpty(page)) {
                mCurrentPage++;
                next();
                return;
            }
            boolean isLastPage;
            if (mCurrentPage == mPageList.size() - 1) {
                isLastPage = true;
            } else {
                isLastPage = false;
            }
            mCurrentPage++;

            if (password.equals(page)) {
                jmp2SettingPassword(isLastPage, "");
            } else if (invite.equals(page)) {
                jmp2SetInvite(isLastPage);
            } else if (phone.equals(page)) {
                jmp2SetPhoneNumber(isLastPage);
            } else {
                next();
            }
        } else {
            jmpHomeOrStudy();
            saveProcessFinishTag();
            EventBus.getDefault().post(new LoginActionEvent(true));
        }
    }

    private void jmp2SetPhoneNumber(boolean isLastPage) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(parameter_key_is_last_page, isLastPage);
        EvriRexRouter.startModule(mContext, "/fusionlogin/setphonenumber", bundle);
    }

    /*跳转到填写邀请码*/
    private void jmp2SetInvite(boolean isLastPage) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(parameter_key_is_last_page, isLastPage);
        EvriRexRouter.startModule(mContext, "/fusion/**/login/setinvite", bundle);

    }

    /**
     * 登录成功
     */
    private void openHomeWithWeb() {

        // Home opens only when openHome is set and not under automated testing; with openHome the
        // saved tasks are dropped unrun, otherwise they run last-added first, each removed as it
        // runs so none runs twice.
        if (openHome && !OtherUtils.isAutoTest()) {
            EvriRexRouter.startModule(mContext, "/metahome/main/xrsmodule");
        }
        notifyAllPageFinish();
        if (openHome && loginTask != null) {
            loginTask.clear();
        }
        if (!openHome) {
            if (loginTask != null) {
                for (int i = loginTask.size() - 1; i >= 0; i--) {
                    loginTask.remove(i).run();
                }
            }
        }
    }

    /**
     * 标注是否完成了绑定流程
     */
    private void saveProcessFinishTag() {
        // Marks the flow done in app-level shared data before asking OcpcBll for open-install
        // data.
        ShareDataManager.getInstance().put("process_finish_tag_key", true, ShareDataManager.SHAREDATA_APP);
        new OcpcBll(mContext).getOpenInstallData("3");
    }

    private void jmp2SettingPassword(boolean isLastPage, String inviteTrip) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(parameter_key_is_last_page, isLastPage);
        // next() always passes an empty invite trip here.
        bundle.putString(parameter_key_invite_trip, inviteTrip);
        bundle.putString(parameter_key_code_type, codeType);

        EvriRexRouter.startModule(mContext, "/fusionlogin/setpassword", bundle);
    }

    private void jmpHomeOrStudy() {
        openHomeWithWeb();
    }


    public ProcessEntity getmProcessEntity() {
        return mProcessEntity;
    }

    public void setSourceUrl(String sourceUrl) {

        this.sourceUrl = sourceUrl;
    }

    public void setTouristLogin(int touristLogin) {
        this.touristLogin = touristLogin;
    }

    public int getTouristLogin() {
        return touristLogin;
    }

    /**
     * Pages to close when the flow finishes; notifyAllPageFinish calls each once, skipping nulls,
     * then empties the list.
     */
    private final List<PageFinishCallback> finishCallbacks = new ArrayList<>();

    private void notifyAllPageFinish() {
        for (PageFinishCallback callback : finishCallbacks) {
            if (callback != null) {
                callback.finishPage();
            }
        }
        finishCallbacks.clear();
    }

    /**
     * Returns this so calls can be chained; a callback added twice is called twice.
     */
    public LoginProcessController addPageFinishCallback(PageFinishCallback callback) {
        finishCallbacks.add(callback);
        return this;
    }

    public void removePageFinishCallback(PageFinishCallback callback) {
        finishCallbacks.remove(callback);
    }

    public interface PageFinishCallback {
        void finishPage();
    }
}
