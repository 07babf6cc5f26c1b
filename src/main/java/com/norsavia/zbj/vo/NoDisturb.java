/*
 * Do-not-disturb reply: the base code and message plus a list of status entries, each with one
 * STATUS string.
 */
package com.norsavia.zbj.vo;

import java.util.List;

/**
 * 勿扰模式状态
 */
public class NoDisturb extends BaseModel {
    private List<DisturbVO> data;

    public List<DisturbVO> getData() {
        return data;
    }

    /** STATUS: T 开启勿扰 */
    public static class DisturbVO {
        private String STATUS;

        public String getSTATUS() {
            return STATUS;
        }
    }
}
