package com.evrirex.common.base;

/**
 * 业务数据回调
 */
public abstract class AbstractBusinessDataCallBack {
    public abstract void onDataSucess(Object... objData);

    public void onDataFail(int errStatus, String failMsg) {
    }
}
