/*
 * Unit list reply: each entry has a numeric id, a name and the building it belongs to.
 */
package com.norsavia.zbj.vo;

import java.util.List;

/**
 * 单元列表
 */
public class ReCellVO extends BaseModel {
    private List<CellVO> data;

    public List<CellVO> getData() {
        return data;
    }

    /** 单元 */
    public static class CellVO {
        private int RID;
        private String CELLNAME;
        /**
         * The building reference is a String here, while ReBlockVO.BlockVO exposes its RID as an
         * int, so matching the two needs a conversion.
         */
        private String BLOCKID;

        public int getRID() {
            return RID;
        }

        public String getCELLNAME() {
            return CELLNAME;
        }

        public String getBLOCKID() {
            return BLOCKID;
        }
    }
}
