/*
 * Upgrade reply whose data is one version record rather than a list.
 */
package com.norsavia.zbj.vo;

/**
 * 升级信息
 */
public class ReUpdateVO extends BaseModel {
    private UpdateVO data;

    public UpdateVO getData() {
        return data;
    }

    /** 版本信息 */
    public static class UpdateVO {
        /**
         * The version is a string, so comparing it with the installed version needs parsing first.
         */
        private String VERSIONNUMBER;
        private String URL;
        private String MEMO;

        public String getVERSIONNUMBER() {
            return VERSIONNUMBER;
        }

        public String getURL() {
            return URL;
        }

        public String getMEMO() {
            return MEMO;
        }
    }
}
