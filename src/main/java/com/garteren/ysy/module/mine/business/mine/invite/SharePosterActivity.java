/*
 * Shows the invite code passed in the "inviteCode" extra and a download link built from it, then
 * shares that link when the share button is tapped. The link is computed once in initView and kept
 * in mLink for the button's listener.
 */
package com.garteren.ysy.module.mine.business.mine.invite;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseActivity;
import com.garteren.ysy.utils.ShareUtils;
import com.garteren.ysy.widget.NavigationLayout;
import com.rayhahah.rbase.base.RBasePresenter;

/**
 * 分享海报: a poster with the invite code (the "inviteCode" extra) and the download link that
 * carries it, shared as the invite screen's link is.
 */
public class SharePosterActivity extends BaseActivity {
    private String mLink;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_share_poster;
    }

    @Override
    protected void initView() {
        NavigationLayout navigation = findViewById(R.id.navigation);
        navigation.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String code = getIntent().getStringExtra("inviteCode");
        // A missing extra leaves code null, which string concatenation writes into the link as the
        // text "null".
        mLink = "http://m.invite-site.example/download.html?invitationcode=" + code;
        ((TextView) findViewById(R.id.tv_code)).setText(code);
        ((TextView) findViewById(R.id.tv_link)).setText(mLink);
        // The button reads mLink rather than rebuilding the link, so it shares exactly the text
        // shown in tv_link.
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares mLink with fixed title and description texts. The other arguments are
                // passed unchanged as literals.
                ShareUtils.shareInviteUser(SharePosterActivity.this, mLink, "", "朋友，听说这么多年你还单着", "邀请好友一起来脱单", "1");
            }
        });
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }
}
