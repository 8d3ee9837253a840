/*
 * Holds one day's mutable state and time next to a fixed label; the label lives in the field named
 * number.
 */
package com.garteren.ysy.widget.shadow;

/**
 * One day of the check-in strip: its label ("周一"), whether it is checked in (1; -1 not yet, 0 the
 * last day) and when (seconds).
 */
public class StepBean {
    private int state;
    private final String number;
    /**
     * Stays 0 until setTime is called; the constructor does not set it.
     */
    private long time;

    public StepBean(int state, String number) {
        this.state = state;
        this.number = number;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getNumber() {
        return number;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
