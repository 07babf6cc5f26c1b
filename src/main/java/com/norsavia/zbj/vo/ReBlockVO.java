/*
 * Building list reply: each entry has a numeric id, a display name, a building number and a flag
 * telling whether a unit must also be chosen.
 */
package com.norsavia.zbj.vo;

import java.util.List;

/**
 * 楼栋列表
 */
public class ReBlockVO extends BaseModel {
    private List<BlockVO> data;

    public List<BlockVO> getData() {
        return data;
    }

    /** 楼栋（CELLREQD: T 需要选单元） */
    public static class BlockVO {
        private int RID;
        private String BLOCKNAME;
        /**
         * The building number is a string, separate from the numeric RID.
         */
        private String BLOCKNO;
        private String CELLREQD;

        public int getRID() {
            return RID;
        }

        public String getBLOCKNAME() {
            return BLOCKNAME;
        }

        public String getBLOCKNO() {
            return BLOCKNO;
        }

        public String getCELLREQD() {
            return CELLREQD;
        }
    }
}
