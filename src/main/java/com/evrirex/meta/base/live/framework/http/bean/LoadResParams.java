/*
 * Groups a plan id, course name, ConfigBean, raw data string and last-clicked course id into one
 * Serializable object.
 */
package com.evrirex.meta.base.live.framework.http.bean;

import java.io.Serializable;

public class LoadResParams implements Serializable {
    public String planId;
    public String courseName;
    public ConfigBean configBean;
    public String data;
    public String mLastClickCourseId;
}
