/*
 * Holds one person's card: picture, name, title, score and a text. Unlike most replies here, it
 * has no code field.
 */
package com.garteren.ysy.module.matchmaker.bean;

/**
 * Reply of MatchMakerService; fields as the matchmaker screens read them.
 */
public class MakerInfoBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String img;
        private String name;
        private String title;
        /**
         * score arrives as a String, so any numeric use must parse it first.
         */
        private String score;
        private String text;

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public String getScore() {
            return score;
        }

        public String getText() {
            return text;
        }
    }
}
