/*
 * Advertisement list reply: each entry gives a title, a picture address and a target address, all
 * strings.
 */
package com.norsavia.zbj.vo;

import java.util.List;

/**
 * 广告列表
 */
public class ReAdVO extends BaseModel {
    private List<AdVO> data;

    public List<AdVO> getData() {
        return data;
    }

    /** 广告 */
    public static class AdVO {
        private String TITLE;
        private String PICURL;
        /**
         * Target address for the advert, kept apart from the picture address.
         */
        private String ADURL;

        public String getTITLE() {
            return TITLE;
        }

        public String getPICURL() {
            return PICURL;
        }

        public String getADURL() {
            return ADURL;
        }
    }
}
