/*
 * Event-bus key and action values for starting and ending recess.
 */
package com.evrirex.meta.modules.plugin.rest;

public interface IRecessKey {

    String EVENT_KEY = "recess_op";
    // 开始下课休息
    String START_RECESS = "start_recess";
    // 结束下课休息
    String END_RECESS = "end_recess";
}
