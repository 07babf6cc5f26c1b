/*
 * Guest-pass list reply: each pass names the guest, their phone, the pass code, the creation date
 * and a status letter.
 */
package com.norsavia.zbj.vo;

import java.util.List;

/**
 * 访客通行证列表
 */
public class RsGuestPass extends BaseModel {
    private List<GuestPass> data;

    public List<GuestPass> getData() {
        return data;
    }

    /** 访客通行证（STATUE: O 有效） */
    public static class GuestPass {
        private int RID;
        private String GUESTNAME;
        private String GUESTPHONE;
        /**
         * The guest's pass code, sent as a plain string in the reply.
         */
        private String PASSWORD;
        private String CREDATE;
        /**
         * Spelled STATUE, not STATUS, in both the field and its getter.
         */
        private String STATUE;

        public int getRID() {
            return RID;
        }

        public String getGUESTNAME() {
            return GUESTNAME;
        }

        public String getGUESTPHONE() {
            return GUESTPHONE;
        }

        public String getPASSWORD() {
            return PASSWORD;
        }

        public String getCREDATE() {
            return CREDATE;
        }

        public String getSTATUE() {
            return STATUE;
        }
    }
}
