/*
 * One repair request in the user's list, exposed read-only; RsMaintainList carries a list of these
 * as its data.
 */
package com.norsavia.zbj.vo;

import java.io.Serializable;

/**
 * 我的报修一条（STATE: N 待处理, S 处理中, W 待评价, D 已评价；IMAGES 逗号分隔的图片名）
 */
public class MaintainListment implements Serializable {
    private int RID;
    private String TROUBLETITLE;
    private String REMARK;
    /**
     * The creation date is kept as the raw string from the reply and is not parsed here.
     */
    private String CREDATE;
    private String STATE;
    private String MARK;
    private String IMAGES;

    public int getRID() {
        return RID;
    }

    public String getTROUBLETITLE() {
        return TROUBLETITLE;
    }

    public String getREMARK() {
        return REMARK;
    }

    public String getCREDATE() {
        return CREDATE;
    }

    public String getSTATE() {
        return STATE;
    }

    public String getMARK() {
        return MARK;
    }

    public String getIMAGES() {
        return IMAGES;
    }
}
