package com.evrirex.meta.base.live.framework.live.entity;

/**
 * 小组课中的一名学生
 */
public class GroupHonorStudent {
    private int stuId;
    private String stuName;
    private String iconUrl;
    private boolean isMe;
    private boolean isTeacher;
    private String nickName;

    public int getStuId() {
        return stuId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setStuId(int stuId) {
        this.stuId = stuId;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    /** 展示用的名字 */
    public String getShowStuName() {
        return stuName;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setMe(boolean me) {
        isMe = me;
    }

    public boolean isMe() {
        return isMe;
    }

    public void setTeacher(boolean teacher) {
        isTeacher = teacher;
    }
}
