/*
 * Base of the server replies here, holding a status code string and a message, both read-only.
 */
package com.norsavia.zbj.vo;

import java.io.Serializable;

/**
 * 服务器返回的基本结构
 */
public class BaseModel implements Serializable {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
