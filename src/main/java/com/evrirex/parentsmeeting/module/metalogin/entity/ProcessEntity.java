package com.evrirex.parentsmeeting.module.metalogin.entity;

import java.util.List;

/**
 * 登录后要补充信息的页面（password、invite、phone）
 */
public class ProcessEntity {
    public List<String> pageList;
}
