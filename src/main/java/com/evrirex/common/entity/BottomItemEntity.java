package com.evrirex.common.entity;

/**
 * 底部导航的一项：标题、key、选中/未选中图标，以及对应页面（Fragment 类名）
 */
public class BottomItemEntity {
    private String title;
    private int key;
    private int checkedIconResId;
    private int uncheckedIconResId;
    private String fragmentClass;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public int getCheckedIconResId() {
        return checkedIconResId;
    }

    public void setCheckedIconResId(int checkedIconResId) {
        this.checkedIconResId = checkedIconResId;
    }

    public int getUncheckedIconResId() {
        return uncheckedIconResId;
    }

    public void setUncheckedIconResId(int uncheckedIconResId) {
        this.uncheckedIconResId = uncheckedIconResId;
    }

    public String getFragmentClass() {
        return fragmentClass;
    }

    public void setFragmentClass(String fragmentClass) {
        this.fragmentClass = fragmentClass;
    }
}
