/*
 * Names the two directions a call screen can be opened in. Each constant stores its own name as a
 * string, so getName() equals name() for both.
 */
package com.garteren.ysy.module.findtwo.expert.voice;

/**
 * What SingleCallActivity is opened for (its "callAction" extra): calling out or answering.
 */
public enum RongCallAction {
    ACTION_OUTGOING_CALL("ACTION_OUTGOING_CALL"),
    ACTION_INCOMING_CALL("ACTION_INCOMING_CALL");

    private final String name;

    RongCallAction(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
