/*
 * Constants for achievement events on the data bus: one bus key, a set of event names that all
 * start with "achieve_", and payload field names. Events cover updates, the plus-one performance,
 * energy, gold and card counts with their fly effects, the right-side label and the UI width.
 */
package com.evrirex.meta.modules.eventkeys;

/**
 * The lowercase constants are payload field names whose values equal the constant names, so
 * updateType is "updateType"; the interface itself does not tie any field to an event.
 */
public interface IAchievementEvent {
    /**
     * 数据总线监听的key
     */
    String DATA_BUS_KEY_ACHIEVE = "achieve";

    /**
     * achieve数据
     */
    String ACHIEVE_DATA = "achieve_data";
    /**
     * 更新achieve信息
     */
    String ACHIEVE_UPDATE = "achieve_update";
    /**
     * 加1的表演
     */
    String ACHIEVE_ACTION = "achieve_action";

    /**
     * 获得实时能量
     */
    String ACHIEVE_ENERGY = "achieve_energy";

    /**
     * 获得总能量
     */
    String ACHIEVE_ENERGY_TOTAL = "achieve_energy_total";

    /**
     * 能量飞行
     */
    String ACHIEVE_ENERGY_FLY = "achieve_energy_fly";


    /**
     * 获得实时金币
     */
    String ACHIEVE_GOlD = "achieve_gold";

    /**
     * 获得总金币
     */
    String ACHIEVE_GOlD_TOTAL = "achieve_gold_total";

    /**
     * 金币飞行
     */
    String ACHIEVE_GOLD_FLY = "achieve_gold_fly";

    /**
     * 增加金币数量
     */
    String ACHIEVE_GOLD_ADD = "achieve_gold_add";

    /**
     * 增加寻宝赛卡片数量
     */
    String ACHIEVE_CARD_ADD = "achieve_card_add";

    /**
     * 获得实时寻宝赛卡片
     */
    String ACHIEVE_CARD = "achieve_card";

    /**
     * 卡片飞行
     */
    String ACHIEVE_CARD_FLY = "achieve_card_fly";

    /**
     * 右侧标签
     */
    String ACHIEVE_RIGHT_LABEL = "achieve_rightLabel";

    /**
     * 获取UI的宽度
     */
    String ACHIEVE_WIDTH = "achieve_width";

    /**
     * 动作升级 0未升级 1升级一个动作 2升级两个动作
     */
    String updateType = "updateType";
    /**
     * 实时金币
     */
    String goldNum = "goldNum";
    /**
     * 收集到的寻宝卡片，宝箱数
     */
    String cardNum = "cardNum";
    /**
     * 等级
     */
    String effectLevel = "effectLevel";
    /**
     * 右侧标签文案
     */
    String rightLabel = "rightLabel";
    /**
     * json序列化
     */
    String contiRights = "contiRights";
    /**
     * 应用的pluginId
     */
    String pluginId = "pluginId";
}
