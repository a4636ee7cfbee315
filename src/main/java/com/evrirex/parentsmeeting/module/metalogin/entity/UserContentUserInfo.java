package com.evrirex.parentsmeeting.module.metalogin.entity;

/**
 * 用户信息接口（user/get）的应答
 */
public class UserContentUserInfo {
    private String user_id;
    private String sex;
    private String nickname;
    private String realname;
    private String en_name;
    private String grade_id;
    private String grade_name;
    private String province_id;
    private String province_name;
    private String default_avatar_url;
    private String city_id;
    private String city_name;
    private String name;
    private String is_realname_mod;
    private String realname_mod_tips;
    private String realname_cannot_mod_tips;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getEn_name() {
        return en_name;
    }

    public void setEn_name(String en_name) {
        this.en_name = en_name;
    }

    public String getGrade_id() {
        return grade_id;
    }

    public void setGrade_id(String grade_id) {
        this.grade_id = grade_id;
    }

    public String getGrade_name() {
        return grade_name;
    }

    public void setGrade_name(String grade_name) {
        this.grade_name = grade_name;
    }

    public String getProvince_id() {
        return province_id;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public String getDefault_avatar_url() {
        return default_avatar_url;
    }

    public void setDefault_avatar_url(String default_avatar_url) {
        this.default_avatar_url = default_avatar_url;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIs_realname_mod() {
        return is_realname_mod;
    }

    public void setIs_realname_mod(String is_realname_mod) {
        this.is_realname_mod = is_realname_mod;
    }

    public String getRealname_mod_tips() {
        return realname_mod_tips;
    }

    public void setRealname_mod_tips(String realname_mod_tips) {
        this.realname_mod_tips = realname_mod_tips;
    }

    public String getRealname_cannot_mod_tips() {
        return realname_cannot_mod_tips;
    }

    public void setRealname_cannot_mod_tips(String realname_cannot_mod_tips) {
        this.realname_cannot_mod_tips = realname_cannot_mod_tips;
    }
}
