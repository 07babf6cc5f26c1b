/*
 * Community list reply: each entry has a numeric id, a name and an ID-card flag string, and the
 * list can be replaced through setData.
 */
package com.norsavia.zbj.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 小区列表
 */
public class ReCommunityVO extends BaseModel {
    private List<CommunityVO> data;

    public List<CommunityVO> getData() {
        return data;
    }

    public void setData(List<CommunityVO> data) {
        this.data = data;
    }

    /** 小区 */
    public static class CommunityVO implements Serializable {
        private int RID;
        private String COMMUNITYNAME;
        private String IDCARDFLAG;

        public int getRID() {
            return RID;
        }

        public String getCOMMUNITYNAME() {
            return COMMUNITYNAME;
        }

        public String getIDCARDFLAG() {
            return IDCARDFLAG;
        }
    }
}
