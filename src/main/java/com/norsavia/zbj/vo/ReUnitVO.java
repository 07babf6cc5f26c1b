/*
 * House list reply: each entry has a numeric id, a house number string and the numeric id of its
 * community.
 */
package com.norsavia.zbj.vo;

import java.util.List;

/**
 * 房屋列表
 */
public class ReUnitVO extends BaseModel {
    private List<UnitVO> data;

    public List<UnitVO> getData() {
        return data;
    }

    /** 房屋 */
    public static class UnitVO {
        private int RID;
        private String UNITNO;
        /**
         * Kept as an int, the same type as the community RID in ReCommunityVO.
         */
        private int COMMUNITYID;

        public int getRID() {
            return RID;
        }

        public String getUNITNO() {
            return UNITNO;
        }

        public int getCOMMUNITYID() {
            return COMMUNITYID;
        }
    }
}
