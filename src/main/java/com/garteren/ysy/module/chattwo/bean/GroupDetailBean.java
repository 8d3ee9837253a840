/*
 * Wraps the reply for one group's detail page. Its DataBean repeats GroupBean's fields and adds
 * the description in charact. Members come as GroupMemberBean entries, so member rows here, in
 * GroupMemBean and in ApplyRecordBean share one type.
 */
package com.garteren.ysy.module.chattwo.bean;

import java.util.List;

/**
 * Reply of one group's details: its name, description, pictures, member count and members.
 */
public class GroupDetailBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int g_id;
        private String group_num;
        private String group_name;
        private String charact;
        private String logo;
        private String back_img;
        /**
         * sum is read apart from member, and nothing here ties it to the size of member.
         */
        private int sum;
        private List<GroupMemberBean> member;

        public int getG_id() {
            return g_id;
        }

        public String getGroup_num() {
            return group_num;
        }

        public String getGroup_name() {
            return group_name;
        }

        public String getCharact() {
            return charact;
        }

        public String getLogo() {
            return logo;
        }

        public String getBack_img() {
            return back_img;
        }

        public int getSum() {
            return sum;
        }

        public List<GroupMemberBean> getMember() {
            return member;
        }
    }
}
