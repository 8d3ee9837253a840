/*
 * Shows a short welcome with the user's avatar and nickname, then replaces itself with
 * HomeActivity. initView picks the image, initEventAndData posts toHome on the main looper after
 * DELAY ms, and onDestroy removes that callback.
 */
package com.garteren.ysy.module.home.business;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseActivity;
import com.garteren.ysy.utils.Utils;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.useful.GlideUtil;
import com.rayhahah.rbase.utils.useful.SPManager;

/**
 * The way into the home screen for a signed-in user: greets with the avatar ("avatar" extra, or
 * the stored one), then opens HomeActivity.
 */
public class HomeCutToActivity extends BaseActivity {
    /**
     * Milliseconds the greeting stays before toHome runs.
     */
    private static final long DELAY = 1500;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable toHome = new Runnable() {
        @Override
        public void run() {
            startActivity(new Intent(HomeCutToActivity.this, HomeActivity.class));
            // Finishing here keeps the greeting out of the back stack.
            finish();
        }
    };

    @Override
    protected int getLayoutID() {
        return R.layout.act_home_cut_to;
    }

    @Override
    protected void initView() {
        String avatar = getIntent().getStringExtra("avatar");
        if (Utils.isNullString(avatar)) {
            avatar = SPManager.get().getStringValue("avatar");
        }
        ImageView ivHead = findViewById(R.id.iv_head);
        // With neither an extra nor a stored avatar, a default head is chosen from the stored
        // "sex_" value: "2" gives the girl icon, and anything else, empty included, gives the boy
        // icon.
        if (Utils.isNullString(avatar)) {
            ivHead.setImageResource("2".equals(SPManager.get().getStringValue("sex_")) ? R.drawable.icon_head_girls : R.drawable.icon_head_boy);
        } else {
            GlideUtil.loadR(this, avatar, ivHead);
        }
        TextView tvWelcome = findViewById(R.id.tv_welcome);
        tvWelcome.setText("欢迎你，" + SPManager.get().getStringValue("nickname"));
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        handler.postDelayed(toHome, DELAY);
    }

    @Override
    protected void onDestroy() {
        // Without this, an activity closed within the delay would still start HomeActivity when
        // the posted Runnable fires.
        handler.removeCallbacks(toHome);
        super.onDestroy();
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }
}
