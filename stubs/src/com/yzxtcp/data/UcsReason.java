/*
 * Stand-in for com.yzxtcp.data.UcsReason (YZX / UCPaaS intercom cloud SDK, not served by any registry): the
 * outcome of a log-in or a call: a code (0 = success) and a message.
 */
package com.yzxtcp.data;

public class UcsReason {
    private int reason;
    private String msg;

    public UcsReason(int reason, String msg) {
        this.reason = reason;
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
