/*
 * Property-contact reply: a list of entries, each pairing a contact name with a phone number
 * string.
 */
package com.norsavia.zbj.vo;

import java.util.List;

/**
 * 物业联系方式列表
 */
public class RsContact extends BaseModel {
    private List<Contact> data;

    public List<Contact> getData() {
        return data;
    }

    /** 物业联系方式 */
    public static class Contact {
        private String CONTACTNAME;
        private String TEL;

        public String getCONTACTNAME() {
            return CONTACTNAME;
        }

        public String getTEL() {
            return TEL;
        }
    }
}
