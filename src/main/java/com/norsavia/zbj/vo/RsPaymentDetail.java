/*
 * Bill-detail reply: the charge items of one bill, each with a name, an amount and its own state
 * string.
 */
package com.norsavia.zbj.vo;

import java.util.List;

/**
 * 账单明细
 */
public class RsPaymentDetail extends BaseModel {
    private List<PaymentDetail> data;

    public List<PaymentDetail> getData() {
        return data;
    }

    /** 账单的一项费用 */
    public static class PaymentDetail {
        private String ITEMNAME;
        /**
         * The amount is a double, like the bill total in RsPayment.
         */
        private double AMOUNT;
        private String BILLSTATE;

        public String getITEMNAME() {
            return ITEMNAME;
        }

        public double getAMOUNT() {
            return AMOUNT;
        }

        public String getBILLSTATE() {
            return BILLSTATE;
        }
    }
}
