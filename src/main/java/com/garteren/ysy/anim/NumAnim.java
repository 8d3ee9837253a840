/*
 * Plays a three-stage pop-up animation on a gift view and a close layout. startGiftAnim grows the
 * gift view upward, then shows the close layout and calls startCloseAnim. When that stage's
 * translation ends it calls closeAnimation, which fades the close layout and shrinks the gift view
 * away. Each stage keeps its animator in its own field, and restarting a stage first stops the
 * animator stored there. All positions are offsets from the caller's dp value.
 */
package com.garteren.ysy.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.OvershootInterpolator;

public class NumAnim {
    private Animator closeAnimator = null;
    private Animator giftAnimator = null;
    private Animator endAnimator = null;

    /**
     * Lifts closelay by 130 pixels over 700 ms with overshoot; for dp = 0 it moves from -200 to
     * -330.
     */
    public void startCloseAnim(final View view, final View closelay, final float dp) {
        if (closeAnimator != null) {
            closeAnimator.removeAllListeners();
            closeAnimator.end();
            closeAnimator.cancel();
        }
        ObjectAnimator tranY = ObjectAnimator.ofFloat(closelay, "translationY", dp - 200, dp - 330);
        AnimatorSet mAnimatorSet = new AnimatorSet();
        mAnimatorSet.setDuration(700);
        mAnimatorSet.setInterpolator(new OvershootInterpolator());
        // The listener sits on the translation rather than on the set, so the final stage starts
        // when this movement ends.
        tranY.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                closeAnimation(view, closelay, dp);
            }
        });



        mAnimatorSet.playTogether(tranY);
        closeAnimator = mAnimatorSet;
        closeAnimator.start();

    }

    public void startGiftAnim(final View view, final View closelay, final float dp) {
        // Listeners are removed before end() because ending the set fires onAnimationEnd, which
        // would otherwise reveal closelay and chain into startCloseAnim.
        if (giftAnimator != null) {
            giftAnimator.removeAllListeners();
            giftAnimator.end();
            giftAnimator.cancel();
        }
        // For dp = 0 the gift view rises from 100 to -160 while growing from 0.6 to 1.2 scale,
        // ending exactly where closeAnimation starts.
        ObjectAnimator tranY = ObjectAnimator.ofFloat(view, "translationY", dp + 100, dp - 160);
        ObjectAnimator scalyX = ObjectAnimator.ofFloat(view, "scaleX", 0.6f, 1.2f);
        ObjectAnimator scalyY = ObjectAnimator.ofFloat(view, "scaleY", 0.6f, 1.2f);
        AnimatorSet mAnimatorSet = new AnimatorSet();
        mAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                closelay.setVisibility(View.GONE);
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                closelay.setVisibility(View.VISIBLE);
                closelay.setAlpha(1.0f);
                startCloseAnim(view, closelay, dp);
            }
        });
        mAnimatorSet.playTogether(tranY, scalyX, scalyY);
        mAnimatorSet.setDuration(300);
        mAnimatorSet.setInterpolator(new OvershootInterpolator());
        giftAnimator = mAnimatorSet;
        giftAnimator.start();
    }

    /**
     * Starts from the gift view's final state, translation dp - 160 and scale 1.2, then over 400
     * ms moves it up 100 more, shrinks it to zero and fades closelay out.
     */
    public void closeAnimation(View giftLay, View closelay, float dp) {
        if (endAnimator != null) {
            endAnimator.removeAllListeners();
            endAnimator.end();
            endAnimator.cancel();
        }
        ObjectAnimator alyClose = ObjectAnimator.ofFloat(closelay, "alpha", 1.0f, 0.0f);
        ObjectAnimator tranClose = ObjectAnimator.ofFloat(giftLay, "translationY", dp - 160, dp - 260);
        ObjectAnimator scaleClose_x = ObjectAnimator.ofFloat(giftLay, "scaleX", 1.2f, 0.0f);
        ObjectAnimator scaleClose_y = ObjectAnimator.ofFloat(giftLay, "scaleY", 1.2f, 0.0f);
        AnimatorSet mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(alyClose, tranClose, scaleClose_x, scaleClose_y);
        mAnimatorSet.setDuration(400);
        endAnimator = mAnimatorSet;
        endAnimator.start();
    }

    public Animator getCloseAnimator() {
        return closeAnimator;
    }

    /**
     * A replaced animator is not stopped here; the next startCloseAnim stops whichever one is
     * stored.
     */
    public void setCloseAnimator(Animator closeAnimator) {
        this.closeAnimator = closeAnimator;
    }

    public Animator getGiftAnimator() {
        return giftAnimator;
    }

    public void setGiftAnimator(Animator giftAnimator) {
        this.giftAnimator = giftAnimator;
    }
}
