/*
 * Bill list reply: each bill has a string id, name, date, total and paid state.
 */
package com.norsavia.zbj.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 账单列表
 */
public class RsPayment extends BaseModel {
    private List<Payment> data;

    public List<Payment> getData() {
        return data;
    }

    /** 一张账单（BILLSTATE: N 未缴, P 已缴） */
    public static class Payment implements Serializable {
        private String BILLUUID;
        private String BILLNAME;
        private String BILLDATE;
        /**
         * The total is a double, so sums can carry binary rounding; for example, 0.1 + 0.2 gives
         * 0.30000000000000004.
         */
        private double BILLTOTAL;
        private String BILLSTATE;

        public String getBILLUUID() {
            return BILLUUID;
        }

        public String getBILLNAME() {
            return BILLNAME;
        }

        public String getBILLDATE() {
            return BILLDATE;
        }

        public double getBILLTOTAL() {
            return BILLTOTAL;
        }

        public String getBILLSTATE() {
            return BILLSTATE;
        }
    }
}
