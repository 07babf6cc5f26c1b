/*
 * Key list reply: each entry describes a lock by name, two MAC strings, lock type and online flag.
 */
package com.norsavia.zbj.vo;

import java.util.List;

/**
 * 钥匙列表
 */
public class RsUsersKeysListResultVO extends BaseModel {
    private List<UsersKeys> data;

    public List<UsersKeys> getData() {
        return data;
    }

    /** 一把钥匙（门锁）：GAP T 在线；LOCKTYPE W 网络锁 */
    public static class UsersKeys {
        private String LOCKNAME;
        /**
         * Both LOCKMAC and MAC are kept as separate strings; this class does not relate them.
         */
        private String LOCKMAC;
        private String MAC;
        private String LOCKTYPE;
        /**
         * GAP and LOCKTYPE are letter codes; their meanings are given in the class comment above.
         */
        private String GAP;

        public String getLOCKNAME() {
            return LOCKNAME;
        }

        public String getLOCKMAC() {
            return LOCKMAC;
        }

        public String getMAC() {
            return MAC;
        }

        public String getLOCKTYPE() {
            return LOCKTYPE;
        }

        public String getGAP() {
            return GAP;
        }
    }
}
