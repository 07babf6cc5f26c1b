/*
 * Door-open history reply: the base code and message plus a list of entries, each naming the lock,
 * how it was opened and when.
 */
package com.norsavia.zbj.vo;

import java.util.List;

/**
 * 开门记录
 */
public class OpenDoorAccess extends BaseModel {
    private List<Access> data;

    public List<Access> getData() {
        return data;
    }

    /** 一条开门记录 */
    public static class Access {
        private String LOCKNAME;
        /**
         * The open type is a raw code string; this class does not interpret it.
         */
        private String OPENTYPE;
        private String CREDATE;

        public String getLOCKNAME() {
            return LOCKNAME;
        }

        public String getOPENTYPE() {
            return OPENTYPE;
        }

        public String getCREDATE() {
            return CREDATE;
        }
    }
}
