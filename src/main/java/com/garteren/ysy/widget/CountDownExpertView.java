/*
 * Lays out five TextViews in a row (hours, colon, minutes, colon, seconds) and drives them from an
 * Android CountDownTimer that counts down from countTime seconds. setCountTime stores and shows
 * the start value, startCountDown replaces any running timer, and each tick reformats the three
 * number fields through show. The chained setters style one part each and return this, so calls
 * can be strung together; detaching the view cancels the timer.
 */
package com.garteren.ysy.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A countdown shown as hours:minutes:seconds, each part its own text with its own colour, size and
 * gravity; when it reaches zero the end listener is told.
 */
public class CountDownExpertView extends LinearLayout {
    /**
     * The constructor creates these in this order, which fixes their left-to-right order in the
     * row.
     */
    private final TextView hourTv, hourColonTv, minuteTv, minuteColonTv, secondTv;
    private long countTime;
    private CountDownTimer timer;
    private CountDownEndListener countDownEndListener;

    public interface CountDownEndListener {
        void onCountDownEnd();
    }

    public enum CountDownViewGravity {
        /**
         * GRAVITY_LEFT and GRAVITY_RIGHT map to START and END, so they swap sides in right-to-left
         * layouts.
         */
        GRAVITY_CENTER(Gravity.CENTER), GRAVITY_LEFT(Gravity.START), GRAVITY_RIGHT(Gravity.END);

        private final int gravity;

        CountDownViewGravity(int gravity) {
            this.gravity = gravity;
        }
    }

    public CountDownExpertView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        hourTv = part();
        hourColonTv = part();
        minuteTv = part();
        minuteColonTv = part();
        secondTv = part();
        hourColonTv.setText(":");
        minuteColonTv.setText(":");
        // Shows 00:00:00 before any time is set.
        show(0);
    }

    private TextView part() {
        TextView textView = new TextView(getContext());
        addView(textView);
        return textView;
    }

    /** The seconds left (none when not above zero). */
    public CountDownExpertView setCountTime(long seconds) {
        // Negative input is clamped to 0, so the timer below never gets a negative duration.
        countTime = Math.max(seconds, 0);
        show(countTime);
        return this;
    }

    private void show(long seconds) {
        // Example: 3725 seconds gives 3725/3600 = 1, 3725/60 % 60 = 2 and 3725 % 60 = 5, shown as
        // 01:02:05; hours are not wrapped, so 100 hours or more show three digits.
        hourTv.setText(String.format("%02d", seconds / 3600));
        minuteTv.setText(String.format("%02d", seconds / 60 % 60));
        secondTv.setText(String.format("%02d", seconds % 60));
    }

    /** Counts down the seconds set, second by second; at zero the end listener is told. */
    public CountDownExpertView startCountDown() {
        // Cancelling first stops two timers from writing the same fields when the countdown is
        // restarted.
        if (timer != null) timer.cancel();
        timer = new CountDownTimer(countTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up: a tick at 4980 ms left shows (4980+999)/1000 = 5, not 4, so the
                // display never runs a second ahead of the time left.
                show((millisUntilFinished + 999) / 1000);
            }

            @Override
            public void onFinish() {
                // Forces 00:00:00, since the last tick can still have shown 1.
                show(0);
                if (countDownEndListener != null) countDownEndListener.onCountDownEnd();
            }
        }.start();
        return this;
    }

    public CountDownExpertView setCountDownEndListener(CountDownEndListener listener) {
        countDownEndListener = listener;
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) timer.cancel();
    }

    private CountDownExpertView color(TextView textView, String hex) {
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so hex
        // must be in a form such as #RRGGBB.
        textView.setTextColor(Color.parseColor(hex));
        return this;
    }

    private CountDownExpertView size(TextView textView, float sp) {
        // The size is in sp, so it follows the user's font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return this;
    }

    private CountDownExpertView gravity(TextView textView, CountDownViewGravity gravity) {
        textView.setGravity(gravity.gravity);
        return this;
    }

    /** The colon's width in dp (0 wraps it) and its side margin in dp. */
    private CountDownExpertView colonSize(TextView textView, int width, int margin) {
        // A width of 0 or less wraps the colon's text; the margin is applied equally on the left
        // and right.
        LayoutParams params = new LayoutParams(width > 0 ? dp(width) : LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(dp(margin), 0, dp(margin), 0);
        textView.setLayoutParams(params);
        return this;
    }

    private int dp(int dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 2.5 is 7.5 +
        // 0.5, which casts to 8.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public CountDownExpertView setHourTvTextColorHex(String hex) {
        return color(hourTv, hex);
    }

    public CountDownExpertView setHourTvGravity(CountDownViewGravity gravity) {
        return gravity(hourTv, gravity);
    }

    public CountDownExpertView setHourTvTextSize(float sp) {
        return size(hourTv, sp);
    }

    public CountDownExpertView setHourColonTvSize(int width, int margin) {
        return colonSize(hourColonTv, width, margin);
    }

    public CountDownExpertView setHourColonTvGravity(CountDownViewGravity gravity) {
        return gravity(hourColonTv, gravity);
    }

    public CountDownExpertView setHourColonTvTextSize(float sp) {
        return size(hourColonTv, sp);
    }

    public CountDownExpertView setHourColonTvTextColorHex(String hex) {
        return color(hourColonTv, hex);
    }

    public CountDownExpertView setMinuteTvTextColorHex(String hex) {
        return color(minuteTv, hex);
    }

    public CountDownExpertView setMinuteTvTextSize(float sp) {
        return size(minuteTv, sp);
    }

    public CountDownExpertView setMinuteColonTvSize(int width, int margin) {
        return colonSize(minuteColonTv, width, margin);
    }

    public CountDownExpertView setMinuteColonTvTextColorHex(String hex) {
        return color(minuteColonTv, hex);
    }

    public CountDownExpertView setMinuteColonTvTextSize(float sp) {
        return size(minuteColonTv, sp);
    }

    public CountDownExpertView setSecondTvTextColorHex(String hex) {
        return color(secondTv, hex);
    }

    public CountDownExpertView setSecondTvTextSize(float sp) {
        return size(secondTv, sp);
    }
}
