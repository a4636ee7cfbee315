package com.evrirex.common.base;

/**
 * 页面的界面管理
 */
public interface XrsUiManagerInterface {
}
