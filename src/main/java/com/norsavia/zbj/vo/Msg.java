/*
 * One community notice with its numeric id, title, content and creation date, all read-only; RsMsg
 * carries a list of these.
 */
package com.norsavia.zbj.vo;

import java.io.Serializable;

/**
 * 小区通知
 */
public class Msg implements Serializable {
    private int RID;
    private String NOTICETITLE;
    private String NOTICECONTENT;
    private String CREDATE;

    public int getRID() {
        return RID;
    }

    public String getNOTICETITLE() {
        return NOTICETITLE;
    }

    public String getNOTICECONTENT() {
        return NOTICECONTENT;
    }

    public String getCREDATE() {
        return CREDATE;
    }
}
