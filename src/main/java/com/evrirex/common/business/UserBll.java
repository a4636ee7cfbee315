package com.evrirex.common.business;

import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.common.sharedata.ShareDataManager;
import com.google.gson.Gson;

/**
 * 当前登录用户，保存在本地存储中
 */
public class UserBll {
    private static final String SP_MY_USER_INFO = "sp_my_user_info";
    private static UserBll sInstance;
    private MyUserInfoEntity myUserInfoEntity;

    public static synchronized UserBll getInstance() {
        if (sInstance == null) {
            sInstance = new UserBll();
        }
        return sInstance;
    }

    public synchronized MyUserInfoEntity getMyUserInfoEntity() {
        if (myUserInfoEntity == null) {
            String json = ShareDataManager.getInstance().getString(SP_MY_USER_INFO, "", ShareDataManager.SHAREDATA_APP);
            myUserInfoEntity = json.isEmpty() ? new MyUserInfoEntity() : new Gson().fromJson(json, MyUserInfoEntity.class);
        }
        return myUserInfoEntity;
    }

    public synchronized void saveMyUserInfo(MyUserInfoEntity entity) {
        myUserInfoEntity = entity;
        ShareDataManager.getInstance().put(SP_MY_USER_INFO, new Gson().toJson(entity), ShareDataManager.SHAREDATA_APP);
    }

    public String getTalToken() {
        return getMyUserInfoEntity().getTalToken();
    }
}
