package com.evrirex.common.entity;

/**
 * 一次请求的结果：状态、数据，以及失败时的错误码和提示
 */
public class StateData<T> {

    public enum DataStatus {
        CREATED, SUCCESS, ERROR, FAILURE
    }

    private DataStatus status = DataStatus.CREATED;
    private T data;
    private int code;
    private String message;

    public StateData<T> success(T data) {
        this.status = DataStatus.SUCCESS;
        this.data = data;
        return this;
    }

    /** 网络失败 */
    public StateData<T> failure(int code, String message) {
        this.status = DataStatus.FAILURE;
        this.code = code;
        this.message = message;
        return this;
    }

    /** 业务错误（应答 stat 不为 1） */
    public StateData<T> error(int code, String message) {
        this.status = DataStatus.ERROR;
        this.code = code;
        this.message = message;
        return this;
    }

    public DataStatus getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return message;
    }
}
