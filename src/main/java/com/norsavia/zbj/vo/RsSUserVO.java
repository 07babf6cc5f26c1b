/*
 * Login reply. Besides the base code and message, it holds the user's numeric id, a profile map
 * and the user's houses. The house entries reuse RsHousing.Housing, so houses from login and from
 * the house list have the same shape. The profile map mixes personal fields with platform fields
 * such as service phone, company name and about text.
 */
package com.norsavia.zbj.vo;

import java.util.List;

/**
 * 登录结果：rid 用户id，map 用户资料，data 用户的房屋
 */
public class RsSUserVO extends BaseModel {
    /**
     * A lowercase rid, unlike the uppercase RID used in the list entries.
     */
    private int rid;
    private UserMap map;
    /**
     * Same entry type as RsHousing, so code written for the house list also works on the houses
     * returned at login.
     */
    private List<RsHousing.Housing> data;

    public int getRid() {
        return rid;
    }

    public UserMap getMap() {
        return map;
    }

    public List<RsHousing.Housing> getData() {
        return data;
    }

    /** 用户资料与平台信息 */
    public static class UserMap {
        private String USERNAME;
        private String REALNAME;
        private String SEX;
        /**
         * Birth date and sex are plain strings and are not checked here.
         */
        private String BIRTHDATE;
        private String EDUCATION;
        private String JOB;
        private String SIGNATURE;
        private String HEADIMGURL;
        private String TELPHONE;
        private String SERVICEPHONE;
        private String PTNADDUP;
        private String ABOUT;
        private String COMPANYNAME;
        private String COPYRIGHT;
        /**
         * A login token at the user level; each house in data also carries its own LOGINTOKEN.
         */
        private String LOGINTOKEN;
        private String OPENID;

        public String getUSERNAME() {
            return USERNAME;
        }

        public String getREALNAME() {
            return REALNAME;
        }

        public String getSEX() {
            return SEX;
        }

        public String getBIRTHDATE() {
            return BIRTHDATE;
        }

        public String getEDUCATION() {
            return EDUCATION;
        }

        public String getJOB() {
            return JOB;
        }

        public String getSIGNATURE() {
            return SIGNATURE;
        }

        public String getHEADIMGURL() {
            return HEADIMGURL;
        }

        public String getTELPHONE() {
            return TELPHONE;
        }

        public String getSERVICEPHONE() {
            return SERVICEPHONE;
        }

        public String getPTNADDUP() {
            return PTNADDUP;
        }

        public String getABOUT() {
            return ABOUT;
        }

        public String getCOMPANYNAME() {
            return COMPANYNAME;
        }

        public String getCOPYRIGHT() {
            return COPYRIGHT;
        }

        public String getLOGINTOKEN() {
            return LOGINTOKEN;
        }

        public String getOPENID() {
            return OPENID;
        }
    }
}
