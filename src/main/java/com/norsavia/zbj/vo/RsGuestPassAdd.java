/*
 * Reply to adding a guest pass, holding one pass rather than a list.
 */
package com.norsavia.zbj.vo;

/**
 * 新增访客通行证的应答（reduceGuestPassword.do）：data为新的通行证，含访客密码PASSWORD
 */
public class RsGuestPassAdd extends BaseModel {
    private RsGuestPass.GuestPass data;

    public RsGuestPass.GuestPass getData() {
        return data;
    }
}
