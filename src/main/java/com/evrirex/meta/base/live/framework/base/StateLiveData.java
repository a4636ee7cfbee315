/*
 * Each post method wraps its argument in a new StateData marked failure, error or success and
 * hands it to postValue, which any thread may call.
 */
package com.evrirex.meta.base.live.framework.base;

import androidx.lifecycle.MutableLiveData;

import com.evrirex.common.entity.StateData;

/**
 * 扩展MutableLiveData实现对请求及处理过程的记录跟踪
 */
public class StateLiveData<T> extends MutableLiveData<StateData<T>> {

    public void postFailure(int code, String message) {
        postValue(new StateData<T>().failure(code, message));
    }

    public void postError(int code, String message) {
        postValue(new StateData<T>().error(code, message));
    }

    public void postSuccess(T data) {
        postValue(new StateData<T>().success(data));
    }

}
