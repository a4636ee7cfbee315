package com.elbevio.meta.modules.metahome.settings.entity;

/**
 * Row with left text, description and switch; item type 8. There is only a no-arg constructor, so
 * the texts start null and the switch off.
 */
public class ItemLeftTextDescSwitchEntity extends ItemEntity {
    private String leftText;
    private boolean swStatus;
    private String desc;

    public ItemLeftTextDescSwitchEntity() {
        itemType = 8;
    }



    public String getLeftText() {
        return leftText;
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    public boolean isSwStatus() {
        return swStatus;
    }

    public void setSwStatus(boolean swStatus) {
        this.swStatus = swStatus;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
