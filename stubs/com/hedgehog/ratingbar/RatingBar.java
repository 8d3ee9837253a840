// Stand-in for hedgehog's RatingBar: a row of five stars showing a rating (halves round down to
// the star), tappable unless setmClickable(false).
package com.hedgehog.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class RatingBar extends TextView {
    private float star;
    private boolean clickable = true;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStar(0);
    }

    public void setStar(float star) {
        this.star = star;
        StringBuilder stars = new StringBuilder();
        // Always five stars, and 2.5 shows two full ones, where the library can draw a half star.
        for (int i = 1; i <= 5; i++) stars.append(i <= star ? '★' : '☆');
        setText(stars);
    }

    public void setmClickable(boolean clickable) {
        this.clickable = clickable;
        setClickable(clickable);
    }
}
