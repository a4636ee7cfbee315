package com.evrirex.meta.modules.plugin.chat.viewmodel;

/**
 * 一次状态变化：数据和变化类型
 */
public class StatusData<T> {
    private final T data;
    private final int type;

    public StatusData(T data, int type) {
        this.data = data;
        this.type = type;
    }

    public T getData() {
        return data;
    }

    public int getType() {
        return type;
    }
}
