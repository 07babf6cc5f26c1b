/*
 * Holds a response model with a list of indoor units, each with a numeric id and a MAC string;
 * getData returns null when no list was set.
 */
package com.norsavia.zbj.model;

import com.norsavia.zbj.vo.BaseModel;
import java.util.List;

/**
 * 室内机列表
 */
public class RsIndoor extends BaseModel {
    private List<Indoor> data;

    public List<Indoor> getData() {
        return data;
    }

    /** 室内机 */
    public static class Indoor {
        private int INDOORUNITID;
        private String MAC;

        public int getINDOORUNITID() {
            return INDOORUNITID;
        }

        public String getMAC() {
            return MAC;
        }
    }
}
