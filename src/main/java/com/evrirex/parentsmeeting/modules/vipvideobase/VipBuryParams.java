package com.evrirex.parentsmeeting.modules.vipvideobase;

import com.evrirex.common.business.UserBll;

import java.util.HashMap;
import java.util.Map;

/**
 * 埋点的公共参数
 */
public class VipBuryParams {
    private static final VipBuryParams INSTANCE = new VipBuryParams();

    public static VipBuryParams instance() {
        return INSTANCE;
    }

    /** 当前用户的 id 和年级 */
    public Map<String, String> getBuryPublicTwoParams() {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", String.valueOf(UserBll.getInstance().getMyUserInfoEntity().getStuId()));
        params.put("grade_id", String.valueOf(UserBll.getInstance().getMyUserInfoEntity().getGradeCode()));
        return params;
    }
}
