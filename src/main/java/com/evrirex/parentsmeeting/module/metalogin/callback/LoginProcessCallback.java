package com.evrirex.parentsmeeting.module.metalogin.callback;

/**
 * 登录流程一步的结果
 */
public interface LoginProcessCallback<S, F> {
    void onSuccess(S successData);

    void onFailure(F failData);
}
