/*
 * List of the user's repair requests, each a MaintainListment.
 */
package com.norsavia.zbj.vo;

import java.util.List;

/**
 * 我的报修列表（getMyTrouble.do）
 */
public class RsMaintainList extends BaseModel {
    private List<MaintainListment> data;

    public List<MaintainListment> getData() {
        return data;
    }
}
