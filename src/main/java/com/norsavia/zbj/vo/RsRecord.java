/*
 * Indoor-unit alarm reply: a list of records, each with an alarm type and time string.
 */
package com.norsavia.zbj.vo;

import java.util.List;

/**
 * 室内机报警记录
 */
public class RsRecord extends BaseModel {
    private List<Record> data;

    public List<Record> getData() {
        return data;
    }

    /** 一条报警记录 */
    public static class Record {
        private String ALARMTYPE;
        /**
         * The time is a raw string from the reply and is not parsed here.
         */
        private String ALARMTIME;

        public String getALARMTYPE() {
            return ALARMTYPE;
        }

        public String getALARMTIME() {
            return ALARMTIME;
        }
    }
}
