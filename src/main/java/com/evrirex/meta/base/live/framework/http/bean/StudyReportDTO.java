package com.evrirex.meta.base.live.framework.http.bean;

import java.io.Serializable;

/**
 * 学习报告：isShow 是否展示，isDone 是否已生成，url 报告页地址
 */
public class StudyReportDTO implements Serializable {
    private boolean isShow;
    private boolean isDone;
    private String url;

    public boolean getIsShow() {
        return isShow;
    }

    public boolean getIsDone() {
        return isDone;
    }

    public String getUrl() {
        return url;
    }
}
