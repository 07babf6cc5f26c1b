/*
 * Suggestion list reply: each entry holds the text the user sent, when it was sent, and the reply
 * to it.
 */
package com.norsavia.zbj.vo;

import java.util.List;

/**
 * 我的建议列表
 */
public class RsFeedBackVO extends BaseModel {
    private List<FeedBack> data;

    public List<FeedBack> getData() {
        return data;
    }

    /** 一条建议 */
    public static class FeedBack {
        private String CONTENT;
        private String CREDATE;
        /**
         * The reply sits in the same record as the suggestion it answers.
         */
        private String REPLY;

        public String getCONTENT() {
            return CONTENT;
        }

        public String getCREDATE() {
            return CREDATE;
        }

        public String getREPLY() {
            return REPLY;
        }
    }
}
