/*
 * Models one customer's detail as a flat object with no nested types or lists. It holds the
 * profile strings, a second card in the m_ fields, the other_ fields, and six int flags named
 * is_real through is_phone.
 */
package com.garteren.ysy.module.matchmaker.bean;

/**
 * Reply of MatchMakerService; fields as the matchmaker screens read them.
 */
public class MatchCustomDetailBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Unlike MatchClientDetailBean.InfoBean, this class is not Serializable.
     */
    public static class DataBean {
        private String img;
        private String name;
        private String age;
        private String education;
        private String height;
        private String monthly_pay;
        /**
         * The m_ fields form a second card (name, title, seniority, service number, picture)
         * inside the same flat object, not a nested one. m_seniority and m_service_number arrive
         * as strings.
         */
        private String m_name;
        private String assess;
        private String m_title;
        private String m_seniority;
        private String m_service_number;
        private String m_img;
        private String other_age;
        private String other_city;
        private String other_education;
        private String other_height;
        private String other_income;
        private String other_marriage;
        /**
         * The is_ flags are ints that read 0 when the reply omits them, so an absent flag looks
         * the same as one sent as 0.
         */
        private int is_real;
        private int is_house;
        private int is_education;
        private int is_vehicle;
        private int is_photo;
        private int is_phone;

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }

        public String getAge() {
            return age;
        }

        public String getEducation() {
            return education;
        }

        public String getHeight() {
            return height;
        }

        public String getMonthly_pay() {
            return monthly_pay;
        }

        public String getM_name() {
            return m_name;
        }

        public String getAssess() {
            return assess;
        }

        public String getM_title() {
            return m_title;
        }

        public String getM_seniority() {
            return m_seniority;
        }

        public String getM_service_number() {
            return m_service_number;
        }

        public String getM_img() {
            return m_img;
        }

        public String getOther_age() {
            return other_age;
        }

        public String getOther_city() {
            return other_city;
        }

        public String getOther_education() {
            return other_education;
        }

        public String getOther_height() {
            return other_height;
        }

        public String getOther_income() {
            return other_income;
        }

        public String getOther_marriage() {
            return other_marriage;
        }

        public int getIs_real() {
            return is_real;
        }

        public int getIs_house() {
            return is_house;
        }

        public int getIs_education() {
            return is_education;
        }

        public int getIs_vehicle() {
            return is_vehicle;
        }

        public int getIs_photo() {
            return is_photo;
        }

        public int getIs_phone() {
            return is_phone;
        }
    }
}
