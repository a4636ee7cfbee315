package com.evrirex.lib.framework;

/**
 * 页面的界面数据
 */
public class UIData {
}
