/*
 * Reply holder for the expert's own settings: code and msg give the outcome and data the one
 * record, with getters only. Flags and prices are ints, and each certification has both a flag and
 * an AttachBean picture holder.
 */
package com.garteren.ysy.module.findtwo.expert.bean;

/**
 * Reply of Experts/getExpersDataSet.
 */
public class ExpertEditBean {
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

    /**
     * The expert's own data: profile, fees, contacts, whether taking text (is_online) and voice orders, and
     * the three certifications (1 certified) with their pictures.
     */
    public static class DataBean {
        private int e_id;
        private String img;
        private String name;
        private String text;
        /**
         * Text and voice fees are separate ints, unlike the string money fields in ExperTopBean.
         */
        private int price;
        private int voice_price;
        private String phone;
        private String address;
        private String work;
        /**
         * If never assigned, these int flags read 0, which looks the same as an explicit 0 from
         * the server.
         */
        private int is_online;
        private int voice_is_online;
        /**
         * Each *_expert flag pairs with the *_arr field of the same kind: psychology_expert with
         * psychology_arr, lawyer_expert with lawyer_arr, and emotion_expert with emotion_arr.
         */
        private int psychology_expert;
        private int lawyer_expert;
        private int emotion_expert;
        /**
         * An unassigned holder is null, whatever its flag says, so check it before calling
         * getAttach.
         */
        private AttachBean psychology_arr;
        private AttachBean lawyer_arr;
        private AttachBean emotion_arr;

        public int getE_id() {
            return e_id;
        }
        public String getImg() {
            return img;
        }
        public String getName() {
            return name;
        }
        public String getText() {
            return text;
        }
        public int getPrice() {
            return price;
        }
        public int getVoice_price() {
            return voice_price;
        }
        public String getPhone() {
            return phone;
        }
        public String getAddress() {
            return address;
        }
        public String getWork() {
            return work;
        }
        public int getIs_online() {
            return is_online;
        }
        public int getVoice_is_online() {
            return voice_is_online;
        }
        public int getPsychology_expert() {
            return psychology_expert;
        }
        public int getLawyer_expert() {
            return lawyer_expert;
        }
        public int getEmotion_expert() {
            return emotion_expert;
        }
        public AttachBean getPsychology_arr() {
            return psychology_arr;
        }
        public AttachBean getLawyer_arr() {
            return lawyer_arr;
        }
        public AttachBean getEmotion_arr() {
            return emotion_arr;
        }
    }

    /**
     * A certification's picture.
     */
    public static class AttachBean {
        /**
         * The picture reference as a String, passed on as received.
         */
        private String attach;

        public String getAttach() {
            return attach;
        }
    }
}
