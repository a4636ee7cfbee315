/*
 * Holds the parsed response for entering a live classroom: student, plan, course, teacher, IRC and
 * RTC settings, server time and a raw config object. It also holds request-side extras such as the
 * stored JSON, the request duration and the NPS entry. Some fields are public and also have
 * accessors, so callers can write them either way, and nothing here validates them or gives them
 * defaults.
 */
package com.evrirex.meta.base.live.framework.http.response;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.evrirex.meta.base.live.framework.http.bean.CourseInfoBean;
import com.evrirex.meta.base.live.framework.http.bean.IrcConfig;
import com.evrirex.meta.base.live.framework.http.bean.PlanInfoBean;
import com.evrirex.meta.base.live.framework.http.bean.RtcConfig;
import com.evrirex.meta.base.live.framework.http.bean.TeacherInfo;
import com.evrirex.meta.base.live.framework.http.bean.UnityInfo;
import com.evrirex.meta.base.live.framework.http.bean.UserInfo;

public class EnterEntity {
	private String selfRtcToken;//全局的token
	/**
	 * The given name matches the field name, so the JSON key is the same with or without this
	 * annotation.
	 */
	@SerializedName("stuInfo")
	public UserInfo stuInfo;
	private UnityInfo modInfo;
	public PlanInfoBean planInfo;
	public CourseInfoBean courseInfo;
	public TeacherInfo teacherInfo;
	public IrcConfig ircConfig;
	public RtcConfig rtcConfig;
	public long nowTime;
	/**
	 * Kept as an untyped JsonObject, so callers read its keys directly and nothing here maps them
	 * to a type.
	 */
	private JsonObject configMap;
	public String enterJson;
	public long requestDuration;// 请求进入教室时间
	public String npsEntry;

	public String getSelfRtcToken() {
		return selfRtcToken;
	}

	public void setSelfRtcToken(String selfRtcToken) {
		this.selfRtcToken = selfRtcToken;
	}

	public UnityInfo getModInfo() {
		return modInfo;
	}

	public void setModInfo(UnityInfo modInfo) {
		this.modInfo = modInfo;
	}

	public String getEnterJson() {
		return enterJson;
	}

	public void setEnterJson(String enterJson) {
		this.enterJson = enterJson;
	}

	/**
	 * nowTime has no setter; it is filled only by parsing or by writing the public field.
	 */
	public long getNowTime() {
		return nowTime;
	}

	public UserInfo getStuInfo() {
		return stuInfo;
	}

	public PlanInfoBean getPlanInfo() {
		return planInfo;
	}

	public TeacherInfo getTeacherInfo() {
		return teacherInfo;
	}

	/**
	 * Returns the single ircConfig field, despite the plural method name.
	 */
	public IrcConfig getIrcConfigs() {
		return ircConfig;
	}

	public long getRequestDuration() {
		return requestDuration;
	}

	public void setRequestDuration(long requestDuration) {
		this.requestDuration = requestDuration;
	}

	public RtcConfig getRtcConfig() {
		return rtcConfig;
	}

	public CourseInfoBean getCourseInfo() {
		return courseInfo;
	}

	public void setCourseInfo(CourseInfoBean courseInfo) {
		this.courseInfo = courseInfo;
	}

	public JsonObject getConfigMap() {
		return configMap;
	}

	public void setConfigMap(JsonObject configMap) {
		this.configMap = configMap;
	}

	public String getNpsEntry() {
		return npsEntry;
	}

	public void setNpsEntry(String npsEntry) {
		this.npsEntry = npsEntry;
	}

	/**
	 * Prints only five fields, and the IRC settings appear under the label "configs".
	 */
	@Override
	public String toString() {
		return "EnterEntity{" +
				"nowTime=" + nowTime +
				", stuInfo=" + stuInfo +
				", planInfo=" + planInfo +
				", teacherInfo=" + teacherInfo +
				", configs=" + ircConfig +
				'}';
	}
}
