package com.evrirex.meta.base.live.framework.interfaces;

import androidx.annotation.StringDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 进房流程的阶段（区分大小写）
 */
@StringDef({LiveProcessType.ENTER_SUCCESS, LiveProcessType.INITMODULE_START, LiveProcessType.INITMODULE_SUCCESS})
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.METHOD, ElementType.PARAMETER})
public @interface LiveProcessType {
    String ENTER_SUCCESS = "enter_success";
    String INITMODULE_START = "initmodule_start";
    String INITMODULE_SUCCESS = "initModule_success";
}
