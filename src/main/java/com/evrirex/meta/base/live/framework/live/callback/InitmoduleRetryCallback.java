package com.evrirex.meta.base.live.framework.live.callback;

/**
 * initModule 失败后的重试回调
 */
public interface InitmoduleRetryCallback {
    void onRetry();
}
