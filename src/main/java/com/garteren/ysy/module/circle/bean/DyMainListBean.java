/*
 * Holds a page of dynamics as a status code, a message and a list of DataBean rows. This is the
 * type DongtaiMainContract's view receives for first and further pages of both the home and the
 * friend feed. Each row is leaner than DyDetailBean.DataBean: it has no liker or reward lists, but
 * adds a sign string and two booleans, topicClick and showMore, which this class only lets code
 * set. The setters cover what can change on a row after it is shown: the text, the like count and
 * state, and the reward sum and state.
 */
package com.garteren.ysy.module.circle.bean;

import com.garteren.ysy.module.circletwo.bean.TopicBean;
import java.util.List;

/**
 * A page of dynamics (a topic's feed, one user's posts, travel entries): each row with its author,
 * text, photos, topics, place, and the viewer's like and reward state.
 */
public class DyMainListBean {
    private int code;
    private String msg;
    /**
     * A page with no rows may arrive as a null list or an empty one. Code that appends further
     * pages should check for both before adding.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One feed row. It shares TopicBean with DyDetailBean.DataBean for its topics, so topic
     * display code fits both.
     */
    public static class DataBean {
        private int d_id;
        private int uid;
        private String nickname;
        private String avatar;
        private int gender;
        private String age;
        private int vip_grade;
        private int type;
        private String text;
        /**
         * Null when nothing sets it. A row without photos should be read that way before
         * iterating.
         */
        private List<String> attach;
        private String video_id;
        private List<TopicBean> topic;
        private String address;
        /**
         * Kept as strings, like in DyDetailBean. Parse them before any numeric use.
         */
        private String latitude;
        private String longitude;
        private String start_city;
        private String end_city;
        private String sign;
        /**
         * good, whatgood, reward_sum and whatreward all have setters. A like or a reward can
         * therefore be reflected on the row in place.
         */
        private int good;
        private int whatgood;
        private int comment;
        private int reward_sum;
        private int whatreward;
        private int state;
        private long update_time;
        private boolean topicClick;
        private boolean showMore;

        public int getD_id() {
            return d_id;
        }

        public int getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getType() {
            return type;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public List<String> getAttach() {
            return attach;
        }

        public String getVideo_id() {
            return video_id;
        }

        public List<TopicBean> getTopic() {
            return topic;
        }

        public String getAddress() {
            return address;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getStart_city() {
            return start_city;
        }

        public String getEnd_city() {
            return end_city;
        }

        public String getSign() {
            return sign;
        }

        public int getGood() {
            return good;
        }

        public void setGood(int good) {
            this.good = good;
        }

        public int getWhatgood() {
            return whatgood;
        }

        public void setWhatgood(int whatgood) {
            this.whatgood = whatgood;
        }

        public int getComment() {
            return comment;
        }

        public int getReward_sum() {
            return reward_sum;
        }

        public void setReward_sum(int reward_sum) {
            this.reward_sum = reward_sum;
        }

        public void setWhatreward(int whatreward) {
            this.whatreward = whatreward;
        }

        public long getUpdate_time() {
            return update_time;
        }

        public void setTopicClick(boolean topicClick) {
            this.topicClick = topicClick;
        }

        public void setShowMore(boolean showMore) {
            this.showMore = showMore;
        }
    }
}
