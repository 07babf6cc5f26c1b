/*
 * Shop order made of one Master record and a list of Detail items.
 */
package com.norsavia.zbj.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 商城订单
 */
public class OrderRequest implements Serializable {
    private Master master;
    private List<Detail> detail;

    public Master getMaster() {
        return master;
    }

    public List<Detail> getDetail() {
        return detail;
    }

    /** 订单主信息 */
    public static class Master implements Serializable {
        /**
         * Pay type and order number have setters but no getters, while state has both a getter and
         * a setter. Code that fills in a Master can set the pay type and number, but can read back
         * only the state.
         */
        private String payType;
        private String ORDERNO;
        private String STATE;

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public void setORDERNO(String ORDERNO) {
            this.ORDERNO = ORDERNO;
        }

        public String getSTATE() {
            return STATE;
        }

        public void setSTATE(String STATE) {
            this.STATE = STATE;
        }
    }
}
