/*
 * Wraps, in data, a list of MatchUserBean records together with two totals.
 */
package com.garteren.ysy.module.matchmaker.bean;

import java.util.List;

/**
 * Reply of MatchMakerService; fields as the matchmaker screens read them.
 */
public class MatchMakerRecordBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /** The recommendations made for a client, and the counts of them and of the successful ones. */
    public static class DataBean {
        private List<MatchUserBean> info;
        /**
         * recommend and recommend_success arrive as strings and read null when omitted, so a
         * screen comparing them or showing a rate must parse them first.
         */
        private String recommend;
        private String recommend_success;

        public List<MatchUserBean> getInfo() {
            return info;
        }

        public String getRecommend() {
            return recommend;
        }

        public String getRecommend_success() {
            return recommend_success;
        }
    }
}
