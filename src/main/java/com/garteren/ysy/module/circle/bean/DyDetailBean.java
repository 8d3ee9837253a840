/*
 * Holds the reply to the dynamic-detail request: a status code and message wrapped around one
 * DataBean. DyDetailPresenter.requestHomeData passes that reply to the view only when the code is
 * 200. DataBean carries the dynamic, its author's profile, its media, place and counters, and two
 * short lists: GoodlistBean likers and TopicRewardBean rewards. The full lists arrive as
 * TopicAllLike and TopicAllReward, which reuse those same element types. Most fields have only
 * getters. The few setters let code change the author's name and picture, the text, and the like
 * and comment figures on an object that is already loaded.
 */
package com.garteren.ysy.module.circle.bean;

import com.garteren.ysy.module.circletwo.bean.TopicBean;
import java.util.List;

/**
 * One dynamic with its author, the viewer's like and reward state, the first likers and the
 * rewards.
 */
public class DyDetailBean {
    /**
     * Status of the reply. DyDetailPresenter treats 200 as success and shows any other value's msg
     * through showError.
     */
    private int code;
    private String msg;
    /**
     * The single dynamic. Nothing in this class guarantees it is non-null, so a reader should
     * check it even when code is 200.
     */
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The dynamic together with its author's profile, media, place and counters, plus the
     * whatgood, whatcomment and whatreward fields that sit beside the matching counts.
     */
    public static class DataBean {
        private int d_id;
        private int uid;
        private String nickname;
        private String avatar;
        private int gender;
        private String age;
        private int height;
        private String education;
        private String constellation;
        private int vip_grade;
        private int is_avatar;
        private int is_face_verify;
        private int type;
        private int state;
        private String text;
        /**
         * attach and attach_two are separate lists of strings. Like every object field here, each
         * stays null when nothing sets it, so check it before iterating.
         */
        private List<String> attach;
        private List<String> attach_two;
        private int img_weight;
        private int img_height;
        private String video_id;
        private List<TopicBean> topic;
        private String address;
        /**
         * Latitude and longitude are kept as strings. Any numeric use must parse them first and
         * must handle a null or unparsable value there.
         */
        private String latitude;
        private String longitude;
        private String start_city;
        private String end_city;
        /**
         * good pairs with whatgood, and both have setters. After a like or an unlike, code can
         * change the shown count and the state together on this object.
         */
        private int good;
        private int whatgood;
        private int comment;
        private int whatcomment;
        private int reward_sum;
        private int whatreward;
        /**
         * views is a String, not a number, so it can only be shown as given; counting on it needs
         * parsing first.
         */
        private String views;
        private long update_time;
        /**
         * The short liker list. The full one comes as TopicAllLike with the same GoodlistBean
         * element, so code written for one list reads the other unchanged.
         */
        private List<GoodlistBean> goodlist;
        /**
         * The short reward list. TopicAllReward carries the full one with the same TopicRewardBean
         * element.
         */
        private List<TopicRewardBean> rewardlist;

        public int getD_id() {
            return d_id;
        }

        public int getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getGender() {
            return gender;
        }

        public String getAge() {
            return age;
        }

        public int getHeight() {
            return height;
        }

        public String getEducation() {
            return education;
        }

        public String getConstellation() {
            return constellation;
        }

        public int getVip_grade() {
            return vip_grade;
        }

        public int getIs_avatar() {
            return is_avatar;
        }

        public int getIs_face_verify() {
            return is_face_verify;
        }

        public int getType() {
            return type;
        }

        public int getState() {
            return state;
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

        public List<String> getAttach_two() {
            return attach_two;
        }

        public int getImg_weight() {
            return img_weight;
        }

        public int getImg_height() {
            return img_height;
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

        public void setComment(int comment) {
            this.comment = comment;
        }

        public int getWhatcomment() {
            return whatcomment;
        }

        public int getReward_sum() {
            return reward_sum;
        }

        public int getWhatreward() {
            return whatreward;
        }

        public String getViews() {
            return views;
        }

        public long getUpdate_time() {
            return update_time;
        }

        public List<GoodlistBean> getGoodlist() {
            return goodlist;
        }

        public List<TopicRewardBean> getRewardlist() {
            return rewardlist;
        }

        /**
         * One liker, holding only an id and a picture. The avatar setter lets the picture be
         * replaced on an existing entry. TopicAllLike's data list is made of these.
         */
        public static class GoodlistBean {
            private int uid;
            private String avatar;

            public int getUid() {
                return uid;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }
        }
    }
}
