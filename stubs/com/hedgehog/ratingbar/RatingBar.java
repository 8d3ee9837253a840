// Stand-in for hedgehog's RatingBar (com.hedgehog.ratingbar): a star bar, here Android's own RatingBar
// of five stars in half steps; setStar shows the stars, setmClickable lets the user change them or not.
package com.hedgehog.ratingbar;

import android.content.Context;
import android.util.AttributeSet;

public class RatingBar extends android.widget.RatingBar {
    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumStars(5);
        setStepSize(0.5f);
    }

    public void setStar(float star) {
        setRating(star);
    }

    public void setmClickable(boolean clickable) {
        setIsIndicator(!clickable);
    }
}
