/*
 * Rental list reply for the community: each listing has a numeric id, a title, the house type,
 * area, price, phone, notes, a picture address and a date.
 */
package com.norsavia.zbj.vo;

import java.util.List;

/**
 * 小区租房列表（getAllLeaseHouse.do）
 */
public class RsLeaseHouse extends BaseModel {
    private List<LeaseHouse> data;

    public List<LeaseHouse> getData() {
        return data;
    }

    /** 租房信息 */
    public static class LeaseHouse {
        private int RID;
        private String TITLE;
        private String HOUSETYPE;
        /**
         * Area and price are strings, so sorting or comparing them as numbers needs parsing first.
         */
        private String AREA;
        private String PRICE;
        private String TEL;
        private String MEMO;
        /**
         * A single picture address per listing.
         */
        private String PICURL;
        private String CREDATE;

        public int getRID() {
            return RID;
        }

        public String getTITLE() {
            return TITLE;
        }

        public String getHOUSETYPE() {
            return HOUSETYPE;
        }

        public String getAREA() {
            return AREA;
        }

        public String getPRICE() {
            return PRICE;
        }

        public String getTEL() {
            return TEL;
        }

        public String getMEMO() {
            return MEMO;
        }

        public String getPICURL() {
            return PICURL;
        }

        public String getCREDATE() {
            return CREDATE;
        }
    }
}
