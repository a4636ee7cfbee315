package com.evrirex.meta.base.live.framework.live.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 小组课的分组：本组与对手组的学生
 */
public class GroupHonorGroups3v3 {
    private List<GroupHonorStudent> selfList = new ArrayList<>();
    private List<GroupHonorStudent> rivalList = new ArrayList<>();

    public List<GroupHonorStudent> getSelfList() {
        return selfList;
    }

    public List<GroupHonorStudent> getRivalList() {
        return rivalList;
    }
}
