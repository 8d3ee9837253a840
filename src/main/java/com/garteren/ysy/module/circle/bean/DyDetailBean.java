package com.garteren.ysy.module.circle.bean;

import com.garteren.ysy.module.circletwo.bean.TopicBean;
import java.util.List;

/**
 * One dynamic with its author, the viewer's like and reward state, the first likers and the
 * rewards.
 */
public class DyDetailBean {
    private int code;
    private String msg;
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
        private List<String> attach;
        private List<String> attach_two;
        private int img_weight;
        private int img_height;
        private String video_id;
        private List<TopicBean> topic;
        private String address;
        private String latitude;
        private String longitude;
        private String start_city;
        private String end_city;
        private int good;
        private int whatgood;
        private int comment;
        private int whatcomment;
        private int reward_sum;
        private int whatreward;
        private String views;
        private long update_time;
        private List<GoodlistBean> goodlist;
        private List<TopicRewardBean> rewardlist;

        public int getD_id() {
            return d_id;
        }

        public void setD_id(int d_id) {
            this.d_id = d_id;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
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

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public String getEducation() {
            return education;
        }

        public void setEducation(String education) {
            this.education = education;
        }

        public String getConstellation() {
            return constellation;
        }

        public void setConstellation(String constellation) {
            this.constellation = constellation;
        }

        public int getVip_grade() {
            return vip_grade;
        }

        public void setVip_grade(int vip_grade) {
            this.vip_grade = vip_grade;
        }

        public int getIs_avatar() {
            return is_avatar;
        }

        public void setIs_avatar(int is_avatar) {
            this.is_avatar = is_avatar;
        }

        public int getIs_face_verify() {
            return is_face_verify;
        }

        public void setIs_face_verify(int is_face_verify) {
            this.is_face_verify = is_face_verify;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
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

        public void setAttach(List<String> attach) {
            this.attach = attach;
        }

        public List<String> getAttach_two() {
            return attach_two;
        }

        public void setAttach_two(List<String> attach_two) {
            this.attach_two = attach_two;
        }

        public int getImg_weight() {
            return img_weight;
        }

        public void setImg_weight(int img_weight) {
            this.img_weight = img_weight;
        }

        public int getImg_height() {
            return img_height;
        }

        public void setImg_height(int img_height) {
            this.img_height = img_height;
        }

        public String getVideo_id() {
            return video_id;
        }

        public void setVideo_id(String video_id) {
            this.video_id = video_id;
        }

        public List<TopicBean> getTopic() {
            return topic;
        }

        public void setTopic(List<TopicBean> topic) {
            this.topic = topic;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getStart_city() {
            return start_city;
        }

        public void setStart_city(String start_city) {
            this.start_city = start_city;
        }

        public String getEnd_city() {
            return end_city;
        }

        public void setEnd_city(String end_city) {
            this.end_city = end_city;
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

        public void setWhatcomment(int whatcomment) {
            this.whatcomment = whatcomment;
        }

        public int getReward_sum() {
            return reward_sum;
        }

        public void setReward_sum(int reward_sum) {
            this.reward_sum = reward_sum;
        }

        public int getWhatreward() {
            return whatreward;
        }

        public void setWhatreward(int whatreward) {
            this.whatreward = whatreward;
        }

        public String getViews() {
            return views;
        }

        public void setViews(String views) {
            this.views = views;
        }

        public long getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(long update_time) {
            this.update_time = update_time;
        }

        public List<GoodlistBean> getGoodlist() {
            return goodlist;
        }

        public void setGoodlist(List<GoodlistBean> goodlist) {
            this.goodlist = goodlist;
        }

        public List<TopicRewardBean> getRewardlist() {
            return rewardlist;
        }

        public void setRewardlist(List<TopicRewardBean> rewardlist) {
            this.rewardlist = rewardlist;
        }

        public static class GoodlistBean {
            private int uid;
            private String avatar;

            public int getUid() {
                return uid;
            }

            public void setUid(int uid) {
                this.uid = uid;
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
