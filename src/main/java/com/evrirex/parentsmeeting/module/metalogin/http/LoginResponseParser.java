/*
 * Turns login response JSON into entities through two static parsers. userInfoParser copies fields
 * into a MyUserInfoEntity one key at a time. It also stores the optional psim and imkey
 * sub-objects and logs an analytics event saying whether psim was present. displayerRuleParser
 * hands the whole JSON to fastjson to bind a ProcessEntity.
 */
package com.evrirex.parentsmeeting.module.metalogin.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.common.http.HttpResponseParser;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.parentsmeeting.module.metalogin.entity.ProcessEntity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginResponseParser extends HttpResponseParser {
    /**
     * Builds the user entity from the response JSON. Missing keys become "" for strings and 0 for
     * numbers, except sex and tal_name_ismod.
     */
    public static MyUserInfoEntity userInfoParser(ResponseEntity responseEntity) {
        // The response must carry a JSON object, because a null one would throw on the first
        // lookup.
        JSONObject jsobj = responseEntity.getJsonObject();
        MyUserInfoEntity entity = new MyUserInfoEntity();
        entity.setNickName(jsobj.optString("nickname"));
        entity.setGradeCode(jsobj.optString("grade_id"));
        entity.setGradeName(jsobj.optString("grade_name"));
        entity.setHeadImg(jsobj.optString("avatar_path"));
        entity.setUserType(jsobj.optInt("type"));
        // A missing sex defaults to 1, not 0.
        entity.setSex(jsobj.optInt("sex", 1));
        entity.setRealName(jsobj.optString("realname"));
        entity.setAreaCode(jsobj.optString("province_id"));
        entity.setAreaName(jsobj.optString("province_name"));
        entity.setCityCode(jsobj.optString("city_id"));
        entity.setCityName(jsobj.optString("city_name"));
        entity.setLimitChat(jsobj.optInt("multi_terminal"));
        entity.setStuId(jsobj.optString("user_id"));
        entity.setUserName(jsobj.optString("name"));
        entity.setMobile(jsobj.optString("defend_phone"));
        entity.setIsReading(jsobj.optInt("is_reading")); //是否开通了晨读晚练
        entity.setIsAnsweringQuestion(jsobj.optString("is_answering_question"));
        entity.setChildAccountType(jsobj.optInt("is_child_account"));
        entity.setEnstuId(jsobj.optString("enstuId"));
        entity.setTalToken(jsobj.optString("tal_token"));
        // The timestamp is read as a long, so values beyond the int range are kept.
        entity.setVersionNumber(jsobj.optLong("modify_timestamp"));
        entity.setPushClientId(jsobj.optString("push_client_id"));
        entity.setCode_type(jsobj.optInt("code_type"));
        entity.setTalName(jsobj.optString("tal_name"));
        entity.setTalStuNo(jsobj.optString("tal_stuno"));
        // tal_name_ismod 为 0 时可修改
        boolean canEdit = jsobj.optInt("tal_name_ismod", -1) == 0;
        entity.setTalNameEditAble(canEdit);
        // The English name is set only when present and non-empty. Otherwise the entity keeps its
        // own default.
        if (!TextUtils.isEmpty(jsobj.optString("en_name"))) {
            entity.setEnglishName(jsobj.optString("en_name"));
        }
        //获取PSid和psappid
        JSONObject psimObj = jsobj.optJSONObject("psim");
        if (psimObj != null) {
            entity.setPsimId(psimObj.optString("ps_id"));
            entity.setPsimPwd(psimObj.optString("ps_pwd"));
            Map<String, String> psidok = new HashMap<>();
            psidok.put("logtype", "psidok");
            psidok.put("psimId", "" + entity.getPsimId());
            UmsAgentManager.umsAgentDebug(ContextManager.getContext(), "log_ps_id_pwd", psidok);
        } else {
            XrsCrashReport.d(TAG, "userInfoParser");
            Map<String, String> psidempty = new HashMap<>();
            psidempty.put("logtype", "psidempty");
            UmsAgentManager.umsAgentDebug(ContextManager.getContext(), "log_ps_id_pwd", psidempty);
        }
        // imkey is optional. Without it, the app id, client key and time are left unset.
        JSONObject psappimkObj = jsobj.optJSONObject("imkey");
        if (psappimkObj != null) {
            entity.setPsAppId(psappimkObj.optString("appId"));
            entity.setPsAppClientKey(psappimkObj.optString("clientKey"));
            entity.setPsAppTime(psappimkObj.optString("time"));
        }
        return entity;
    }

    public static ProcessEntity displayerRuleParser(ResponseEntity responseEntity) {
        // The JSONObject is turned back into text and bound by fastjson. ProcessEntity fields are
        // filled from JSON keys with matching names.
        return JSON.parseObject(responseEntity.getJsonObject().toString(), ProcessEntity.class);
    }

}
