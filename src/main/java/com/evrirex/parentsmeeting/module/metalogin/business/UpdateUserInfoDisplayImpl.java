/*
 * Refreshes the stored user profile on request: each display call builds a fresh LoginProcessBll
 * with its own LoginHttpManager and passes the caller's callback to updateUserInfo.
 */
package com.evrirex.parentsmeeting.module.metalogin.business;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.display.IUpdateUserInfoDisplay;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.module.metalogin.http.LoginHttpManager;

public class UpdateUserInfoDisplayImpl  implements IUpdateUserInfoDisplay {

    @Override
    public void display(final AbstractBusinessDataCallBack callBack) {
        XesLog.d("UpdateUserInfoDisplayImpl");
        new LoginProcessBll(new LoginHttpManager(BaseApplication.getContext())).updateUserInfo(callBack);
    }

}
