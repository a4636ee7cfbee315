package com.evrirex.common.entity;

/**
 * 当前登录用户的信息
 */
public class MyUserInfoEntity {
    private String stuId;
    private String userName;
    private String gradeCode;
    private String talToken;
    private String nickName;
    private String gradeName;
    private String headImg;
    private int userType;
    private int sex;
    private String realName;
    private String areaCode;
    private String areaName;
    private String cityCode;
    private String cityName;
    private int limitChat;
    private String mobile;
    private int isReading;
    private String isAnsweringQuestion;
    private int childAccountType;
    private String enstuId;
    private long versionNumber;
    private String pushClientId;
    private int code_type;
    private String talName;
    private String talStuNo;
    private boolean talNameEditAble;
    private String englishName;
    private String psimId;
    private String psimPwd;
    private String psAppId;
    private String psAppClientKey;
    private String psAppTime;
    private int role;
    private int is_new_user;

    public String getStuId() {
        return stuId;
    }

    public void setStuId(String stuId) {
        this.stuId = stuId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getGradeCode() {
        return gradeCode;
    }

    public void setGradeCode(String gradeCode) {
        this.gradeCode = gradeCode;
    }

    public String getTalToken() {
        return talToken;
    }

    public void setTalToken(String talToken) {
        this.talToken = talToken;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setLimitChat(int limitChat) {
        this.limitChat = limitChat;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setIsReading(int isReading) {
        this.isReading = isReading;
    }

    public void setIsAnsweringQuestion(String isAnsweringQuestion) {
        this.isAnsweringQuestion = isAnsweringQuestion;
    }

    public void setChildAccountType(int childAccountType) {
        this.childAccountType = childAccountType;
    }

    public void setEnstuId(String enstuId) {
        this.enstuId = enstuId;
    }

    public void setVersionNumber(long versionNumber) {
        this.versionNumber = versionNumber;
    }

    public void setPushClientId(String pushClientId) {
        this.pushClientId = pushClientId;
    }

    public int getCode_type() {
        return code_type;
    }

    public void setCode_type(int code_type) {
        this.code_type = code_type;
    }

    public void setTalName(String talName) {
        this.talName = talName;
    }

    public void setTalStuNo(String talStuNo) {
        this.talStuNo = talStuNo;
    }

    public void setTalNameEditAble(boolean talNameEditAble) {
        this.talNameEditAble = talNameEditAble;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public String getPsimId() {
        return psimId;
    }

    public void setPsimId(String psimId) {
        this.psimId = psimId;
    }

    public void setPsimPwd(String psimPwd) {
        this.psimPwd = psimPwd;
    }

    public void setPsAppId(String psAppId) {
        this.psAppId = psAppId;
    }

    public void setPsAppClientKey(String psAppClientKey) {
        this.psAppClientKey = psAppClientKey;
    }

    public void setPsAppTime(String psAppTime) {
        this.psAppTime = psAppTime;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getIs_new_user() {
        return is_new_user;
    }

    public void setIs_new_user(int is_new_user) {
        this.is_new_user = is_new_user;
    }
}
