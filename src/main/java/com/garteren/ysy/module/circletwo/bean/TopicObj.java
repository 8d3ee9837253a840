/*
 * Holds a topic's marker and text. The marker starts as "#" until setObjectRule replaces it, and
 * the accessor names differ from the field names.
 */
package com.garteren.ysy.module.circletwo.bean;

public class TopicObj {

    private String topicRule = "#";
    private String topicText;

    public String getObjectRule() {
        return topicRule;
    }

    public void setObjectRule(String objectRule) {
        topicRule = objectRule;
    }

    public String getObjectText() {
        return topicText;
    }

    public void setObjectText(String objectText) {
        topicText = objectText;
    }

}
