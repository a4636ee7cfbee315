package com.evrirex.common.http;

/**
 * 请求结果回调，都在主线程调用：stat 为 1 时 onPmSuccess，其它 stat 时 onPmError，
 * 网络错误、HTTP 错误码或应答不是 JSON 时 onPmFailure。
 */
public abstract class HttpCallBack {

    public HttpCallBack() {
    }

    /**
     * 调用方用 false 表示自己提示错误；框架本身从不弹提示，所以两种写法行为相同。
     */
    public HttpCallBack(boolean showErrorToast) {
    }

    public abstract void onPmSuccess(ResponseEntity responseEntity) throws Exception;

    public void onPmError(ResponseEntity responseEntity) {
    }

    public void onPmFailure(Throwable error, String msg) {
    }
}
