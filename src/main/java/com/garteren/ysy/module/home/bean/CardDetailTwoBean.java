/*
 * Parsed from the reply for another user's profile and read by the profile screen through getters.
 * Only res_shield and res_blacklist have setters, so they are the only values a caller can change
 * after loading, for example after shielding or blacklisting; is_blacklist keeps the loaded value.
 * All nested classes are plain holders whose fields are set only by parsing.
 */
package com.garteren.ysy.module.home.bean;

import java.util.List;

/**
 * Another user's profile as the viewer sees it. is_blacklist tells which banner shows (1 the viewer
 * is on that user's blacklist, 2 the viewer has shielded that user, 3 the viewer has blacklisted
 * that user); res_shield and res_blacklist (1 or 0) are the viewer's own shield and blacklist of
 * that user. data holds the profile: info, the video, the album, the car, the user's dates, the
 * WeChat number and how it is shown (wechat_type 1 openly, 0 for wechat_gift_number lollipops), the
 * partner wishes (selection), the gifts received, the footprints and the member-only fields
 * (senior: field name, title, content or "未填写").
 */
public class CardDetailTwoBean {
    private int code;
    private String msg;
    /**
     * is_blacklist is one of several codes, while res_shield and res_blacklist are each a plain 1
     * or 0. A field missing from the reply reads 0.
     */
    private int is_blacklist;
    private int res_shield;
    private int res_blacklist;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getIs_blacklist() {
        return is_blacklist;
    }

    public int getRes_shield() {
        return res_shield;
    }

    public int getRes_blacklist() {
        return res_blacklist;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Changing res_shield does not touch is_blacklist, so the banner code and the flag can
     * disagree until the profile is loaded again.
     */
    public void setRes_shield(int res_shield) {
        this.res_shield = res_shield;
    }

    public void setRes_blacklist(int res_blacklist) {
        this.res_blacklist = res_blacklist;
    }

    /**
     * Each list here is null when the reply leaves it out, so check for null before handing it to
     * an adapter.
     */
    public static class DataBean {
        private InfoBean info;
        private VideoBean video;
        private List<ImageBean> image;
        private CarBean car;
        private List<DateBean> date;
        private WechatBean wechat;
        private List<SelectionBean> selection;
        private List<GiftBean> gift;
        private List<FootprintsBean> footprints;
        private List<SeniorBean> senior;

        public InfoBean getInfo() {
            return info;
        }

        public VideoBean getVideo() {
            return video;
        }

        public List<ImageBean> getImage() {
            return image;
        }

        /**
         * This getter is named getCarBean although the field is car, unlike the other getters,
         * which match their fields.
         */
        public CarBean getCarBean() {
            return car;
        }

        public List<DateBean> getDate() {
            return date;
        }

        public WechatBean getWechat() {
            return wechat;
        }

        public List<SelectionBean> getSelection() {
            return selection;
        }

        public List<GiftBean> getGift() {
            return gift;
        }

        public List<FootprintsBean> getFootprints() {
            return footprints;
        }

        public List<SeniorBean> getSenior() {
            return senior;
        }

        public static class InfoBean {
            /**
             * uid is an int here, while DateBean and the expert chat beans carry uid as text.
             */
            private int uid;
            private String nickname;
            private String avatar;
            private int gender;
            /**
             * age, height and weight are text, so sorting or comparing them needs parsing first.
             */
            private String age;
            private String birthday;
            private String sig;
            private String height;
            private String weight;
            private String education;
            private String occupation;
            private int popularity;
            /**
             * vip_grade and the is_ flags are ints, so a missing value reads 0.
             */
            private int vip_grade;
            private int is_avatar;
            private int is_real;
            private int is_face_verify;
            private String intimate;
            private String car_img;
            private String nature_view;
            private String round;
            private long login_time;

            public int getUid() {
                return uid;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public int getGender() {
                return gender;
            }

            public String getAge() {
                return age;
            }

            public String getBirthday() {
                return birthday;
            }

            public String getSig() {
                return sig;
            }

            public String getHeight() {
                return height;
            }

            public String getWeight() {
                return weight;
            }

            public String getEducation() {
                return education;
            }

            public String getOccupation() {
                return occupation;
            }

            public int getPopularity() {
                return popularity;
            }

            public int getVip_grade() {
                return vip_grade;
            }

            public int getIs_avatar() {
                return is_avatar;
            }

            public int getIs_real() {
                return is_real;
            }

            public int getIs_face_verify() {
                return is_face_verify;
            }

            public String getIntimate() {
                return intimate;
            }

            public String getCar_img() {
                return car_img;
            }

            public String getNature_view() {
                return nature_view;
            }

            public String getRound() {
                return round;
            }

            public long getLogin_time() {
                return login_time;
            }
        }

        public static class VideoBean {
            private int type;
            private String video_id;
            private String img;

            public int getType() {
                return type;
            }

            public String getVideo_id() {
                return video_id;
            }

            public String getImg() {
                return img;
            }
        }

        public static class CarBean {
            private String name;
            private String series_name;
            private String img;

            public String getName() {
                return name;
            }

            public String getSeries_name() {
                return series_name;
            }

            public String getImg() {
                return img;
            }
        }

        public static class DateBean {
            /**
             * HomeDateListAdapter shows only the title, time and address; r_id and uid stay in the
             * bean for whatever handles the tap.
             */
            private String r_id;
            private String uid;
            private String title;
            private String address;
            private String time;

            public String getR_id() {
                return r_id;
            }

            public String getUid() {
                return uid;
            }

            public String getTitle() {
                return title;
            }

            public String getAddress() {
                return address;
            }

            public String getTime() {
                return time;
            }
        }

        /**
         * Whether wechat_number may be shown depends on wechat_type. A missing wechat_type reads
         * 0, which is the gift-priced case.
         */
        public static class WechatBean {
            private String wechat_number;
            private int wechat_type;
            private int wechat_gift_number;

            public String getWechat_number() {
                return wechat_number;
            }

            public int getWechat_type() {
                return wechat_type;
            }

            public int getWechat_gift_number() {
                return wechat_gift_number;
            }
        }

        public static class SelectionBean {
            private String text;

            public String getText() {
                return text;
            }
        }

        /**
         * num is an int, so a gift listed without it shows 0.
         */
        public static class GiftBean {
            private String g_id;
            private String name;
            private String img;
            private int num;

            public String getG_id() {
                return g_id;
            }

            public String getName() {
                return name;
            }

            public String getImg() {
                return img;
            }

            public int getNum() {
                return num;
            }
        }

        public static class FootprintsBean {
            private String region_name;

            public String getRegion_name() {
                return region_name;
            }
        }

        /**
         * Only name reaches the row in HomeOtherListAdapter; field and data are kept for the tap.
         * An unfilled data arrives as the text "未填写", so a check for emptiness will not catch it.
         */
        public static class SeniorBean {
            private String field;
            private String name;
            private String data;

            public String getField() {
                return field;
            }

            public String getName() {
                return name;
            }

            public String getData() {
                return data;
            }
        }
    }
}
