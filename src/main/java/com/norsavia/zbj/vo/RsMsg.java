/*
 * Notice list reply whose entries are Msg records.
 */
package com.norsavia.zbj.vo;

import java.util.List;

/**
 * 通知列表
 */
public class RsMsg extends BaseModel {
    private List<Msg> data;

    public List<Msg> getData() {
        return data;
    }
}
