package com.evrirex.common.ziplog;

/**
 * EventBus 事件：请求打包上传本地日志
 */
public class UploadLogEvent {
}
