package com.evrirex.parentsmeeting.module.metalogin.callback;

import com.evrirex.lib.frameutils.toast.XesToastUtils;

/**
 * 账号请求的结果：成功时带下一步要用的标识；失败时提示错误
 */
public abstract class RespTagCallback {
    public abstract void onSuccess(String respTag);

    public void onError(String result) {
        XesToastUtils.showToast(result);
    }
}
