package com.evrirex.common.entity;

import com.evrirex.common.business.UserBll;

/**
 * 修改当前用户信息：链式设置，commit 时保存
 */
public class UserInfoEdit {
    private final MyUserInfoEntity entity;

    private UserInfoEdit(MyUserInfoEntity entity) {
        this.entity = entity;
    }

    public static UserInfoEdit edit(MyUserInfoEntity entity) {
        return new UserInfoEdit(entity);
    }

    public UserInfoEdit setStuId(String stuId) {
        entity.setStuId(stuId);
        return this;
    }

    public UserInfoEdit setSex(int sex) {
        entity.setSex(sex);
        return this;
    }

    public UserInfoEdit setNickName(String nickName) {
        entity.setNickName(nickName);
        return this;
    }

    public UserInfoEdit setRealName(String realName) {
        entity.setRealName(realName);
        return this;
    }

    public UserInfoEdit setEnglishName(String englishName) {
        entity.setEnglishName(englishName);
        return this;
    }

    public UserInfoEdit setGradeCode(String gradeCode) {
        entity.setGradeCode(gradeCode);
        return this;
    }

    public UserInfoEdit setGradeName(String gradeName) {
        entity.setGradeName(gradeName);
        return this;
    }

    public UserInfoEdit setAreaCode(String areaCode) {
        entity.setAreaCode(areaCode);
        return this;
    }

    public UserInfoEdit setAreaName(String areaName) {
        entity.setAreaName(areaName);
        return this;
    }

    public UserInfoEdit setHeadImg(String headImg) {
        entity.setHeadImg(headImg);
        return this;
    }

    public UserInfoEdit setCityCode(String cityCode) {
        entity.setCityCode(cityCode);
        return this;
    }

    public UserInfoEdit setCityName(String cityName) {
        entity.setCityName(cityName);
        return this;
    }

    public UserInfoEdit setUserName(String userName) {
        entity.setUserName(userName);
        return this;
    }

    public void commit() {
        UserBll.getInstance().saveMyUserInfo(entity);
    }
}
