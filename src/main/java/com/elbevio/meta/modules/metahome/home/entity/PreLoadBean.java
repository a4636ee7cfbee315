package com.elbevio.meta.modules.metahome.home.entity;

import java.util.List;

/**
 * 预加载信息（user/latest-plan-info）：每门课最近一讲的 unity 模块及其依赖
 */
public class PreLoadBean {
    private List<ListDTO> list;

    public List<ListDTO> getList() {
        return list;
    }

    public static class ListDTO {
        private ModInfoDTO modInfo;

        public ModInfoDTO getModInfo() {
            return modInfo;
        }

        public static class ModInfoDTO {
            private String packageName;
            private String runtimeUrl;
            private String fileMod5;
            private int version;
            private List<ModInfoDTO> depList;

            public String getPackageName() {
                return packageName;
            }

            public String getRuntimeUrl() {
                return runtimeUrl;
            }

            public String getFileMod5() {
                return fileMod5;
            }

            public int getVersion() {
                return version;
            }

            public List<ModInfoDTO> getDepList() {
                return depList;
            }
        }
    }
}
