/*
 * Builds a vertical list inside the dialog, with one TextView per label in TYPES, and hands the
 * tapped label to the listener. The label equal to selected gets the theme_text colour and the
 * rest get text_dark; a null or unknown selected marks none.
 */
package com.garteren.ysy.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garteren.ysy.R;

/**
 * Picks the kind of invite earnings to list: all, invite, VIP or recharge rewards; the one shown
 * now is marked.
 */
public class InviteDetialTypeDialog extends Dialog {
    private static final String[] TYPES = {"全部", "邀请奖励", "会员奖励", "充值奖励"};
    private OnSureLisener mListener;

    public InviteDetialTypeDialog(Context context, String selected) {
        super(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundResource(R.drawable.bg_dialog);
        for (final String type : TYPES) {
            TextView item = new TextView(context);
            item.setText(type);
            item.setGravity(Gravity.CENTER);
            item.setTextSize(16);
            // The padding is in raw pixels, while the text size of 16 is in sp.
            item.setPadding(0, 36, 0, 36);
            item.setTextColor(ContextCompat.getColor(context, type.equals(selected) ? R.color.theme_text : R.color.text_dark));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click only calls the listener, passing the label itself; with no
                    // listener set, a tap does nothing.
                    if (mListener != null) {
                        mListener.onSure(type);
                    }
                }
            });
            list.addView(item);
        }
        setContentView(list);
    }

    public void setOnSureLisener(OnSureLisener listener) {
        mListener = listener;
    }
}
