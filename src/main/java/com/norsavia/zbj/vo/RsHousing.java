/*
 * List of the user's houses. Each entry repeats the whole location chain (community, building,
 * unit, house), with a numeric id and display strings at each level, together with review state,
 * default flag and owner details. RsSUserVO reuses the same entry type for the houses returned at
 * login.
 */
package com.norsavia.zbj.vo;

import java.util.List;

/**
 * 我的房屋列表
 */
public class RsHousing extends BaseModel {
    private List<Housing> data;

    public List<Housing> getData() {
        return data;
    }

    /** 我的一处房屋（STATE: P 待审核；DEFAULTFLAG: T 默认） */
    public static class Housing {
        /**
         * RID identifies this link between the user and the house. COMMUNITYID, BLOCKID, CELLID
         * and UNITID are ints that point into the community, building, unit and house lists.
         */
        private int RID;
        private int COMMUNITYID;
        private String COMMUNITYNAME;
        private int BLOCKID;
        private String BLOCKNO;
        private String BLOCKNAME;
        private int CELLID;
        private String CELLNO;
        /**
         * Spelled CEllNAME, with a lowercase "ll", here and in its getter.
         */
        private String CEllNAME;
        private int UNITID;
        private String UNITNO;
        /**
         * The area is a string, so arithmetic on it needs parsing first.
         */
        private String UNITAREA;
        private int OPERID;
        /**
         * The review state and the default flag are single-letter codes; their meanings are given
         * in the class comment.
         */
        private String STATE;
        private String DEFAULTFLAG;
        private String REALNAME;
        private String IDCARD;
        private String IDCARDFLAG;
        private String USERTYPE;
        /**
         * Each house carries its own login token string, separate from the one in
         * RsSUserVO.UserMap.
         */
        private String LOGINTOKEN;

        public int getRID() {
            return RID;
        }

        public int getCOMMUNITYID() {
            return COMMUNITYID;
        }

        public String getCOMMUNITYNAME() {
            return COMMUNITYNAME;
        }

        public int getBLOCKID() {
            return BLOCKID;
        }

        public String getBLOCKNO() {
            return BLOCKNO;
        }

        public String getBLOCKNAME() {
            return BLOCKNAME;
        }

        public int getCELLID() {
            return CELLID;
        }

        public String getCELLNO() {
            return CELLNO;
        }

        public String getCEllNAME() {
            return CEllNAME;
        }

        public int getUNITID() {
            return UNITID;
        }

        public String getUNITNO() {
            return UNITNO;
        }

        public String getUNITAREA() {
            return UNITAREA;
        }

        public int getOPERID() {
            return OPERID;
        }

        public String getSTATE() {
            return STATE;
        }

        public String getDEFAULTFLAG() {
            return DEFAULTFLAG;
        }

        public String getREALNAME() {
            return REALNAME;
        }

        public String getIDCARD() {
            return IDCARD;
        }

        public String getIDCARDFLAG() {
            return IDCARDFLAG;
        }

        public String getUSERTYPE() {
            return USERTYPE;
        }

        public String getLOGINTOKEN() {
            return LOGINTOKEN;
        }
    }
}
