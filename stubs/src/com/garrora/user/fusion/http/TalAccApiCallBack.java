package com.garrora.user.fusion.http;

import com.garrora.user.fusion.entity.TalAccErrorMsg;

/**
 * Stand-in for the account SDK's request callback: called on the main thread with the answer or the error.
 */
public abstract class TalAccApiCallBack<T> {

    public abstract void onSuccess(T t);

    public void onError(TalAccErrorMsg errorMsg) {
    }
}
