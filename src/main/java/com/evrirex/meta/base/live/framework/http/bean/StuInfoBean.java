package com.evrirex.meta.base.live.framework.http.bean;

import java.io.Serializable;

/**
 * 进教室配置的 stuInfo
 */
public class StuInfoBean implements Serializable {
    private String id;
    private String nickName;
}
