/*
 * LiveData of StatusData that wraps each value with a state code before posting it.
 */
package com.evrirex.meta.modules.plugin.chat.viewmodel;

import androidx.lifecycle.MutableLiveData;

public class StateChatStatusData<T> extends MutableLiveData<StatusData<T>> {

    public void postChange(T data, int state) {
        this.postValue(new StatusData<>(data, state));
    }
}
