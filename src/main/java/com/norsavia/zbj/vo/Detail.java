/*
 * One order item holding only a product id, listed inside OrderRequest.
 */
package com.norsavia.zbj.vo;

import java.io.Serializable;

/**
 * 订单明细（商品）
 */
public class Detail implements Serializable {
    private String prodId;

    public String getProdId() {
        return prodId;
    }
}
