/*
 * Formats a count of seconds as minutes and seconds. For example, 125 gives 2'5", 120 gives 2', 45
 * gives 45s, and zero or a negative count gives 0s. The s suffix appears only when there are no
 * minutes.
 */
package com.garteren.ysy.utils.glide;

import com.garteren.ysy.listener.OnTimeFormatTransition;

public class SecondsTimeFormatTime implements OnTimeFormatTransition {
    @Override
    public String onTimeFormatTransition(int second) {

        int min = 0;
        int sec = 0;
        if (second>=60){
            sec=second%60;
            min=second/60;
        }else {
            sec=second;
        }


        String str = null;
        if (sec > 0 && min > 0) {

            str = min + "'" + sec + '\"';
        }else if (min > 0) {

            str =min + "'";
        } else if (sec > 0) {
            str = sec + "s";
        }else {
            str="0s";
        }

        return str;
    }
}
