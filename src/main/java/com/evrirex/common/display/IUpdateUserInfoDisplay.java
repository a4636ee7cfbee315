package com.evrirex.common.display;

import com.evrirex.common.base.AbstractBusinessDataCallBack;

/**
 * 刷新当前用户信息的服务
 */
public interface IUpdateUserInfoDisplay {
    void display(AbstractBusinessDataCallBack callBack);
}
