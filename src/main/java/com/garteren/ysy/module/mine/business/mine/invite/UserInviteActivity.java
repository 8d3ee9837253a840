/*
 * Builds the signed-in user's invitation page. initView binds the views, sends their taps to the
 * shared onClick, and starts two requests keyed by the user id from LoginUtil: one fills the
 * invite count and reward total, the other feeds a scrolling award-record list. The same user id
 * is the displayed invite code, the query parameter of the shared link and the extra passed to the
 * poster screen. Copying the code opens a dialog whose two buttons close it and then try to launch
 * another installed app through openApp. Replies are applied only when their code is 200, and
 * errors are only logged.
 */
package com.garteren.ysy.module.mine.business.mine.invite;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseActivity;
import com.garteren.ysy.module.home.WebviewH5Activity;
import com.garteren.ysy.module.mine.adapter.AutoPollAdapter;
import com.garteren.ysy.module.mine.api.MineApiFactory;
import com.garteren.ysy.module.mine.bean.AwardListEntity;
import com.garteren.ysy.module.mine.bean.invite.InviteUserEntity;
import com.garteren.ysy.utils.ButtonUtil;
import com.garteren.ysy.utils.ShareUtils;
import com.garteren.ysy.utils.http.LoginUtil;
import com.garteren.ysy.widget.AutoPollRecyclerView;
import com.garteren.ysy.widget.MultipleStatusView;
import com.rayhahah.dialoglib.CustomDialog;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.useful.RLog;

import io.reactivex.functions.Consumer;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserInviteActivity extends BaseActivity implements View.OnClickListener {

    private TextView mInviteRuleText;
    private RelativeLayout mTopLayout;
    private ImageView mBrakeImage;
    private LinearLayout mShareLayout;
    private RelativeLayout mInviteLayout;
    private TextView mTextTitle;
    private LinearLayout mAwardIconLayout;
    private TextView mLinkShare;
    private TextView mPosterShare;
    private LinearLayout mUserInviteCodeLayout;
    private TextView mInviteCode;
    private TextView mCopyCode;
    private RelativeLayout mMyInviteLayout;
    private TextView mMyTextTitle;
    private RelativeLayout mMyInviteEarningsLayout;
    private TextView mEarningsTextTitle;
    /**
     * Reused by each click case that starts a screen with an extra, so it holds whichever intent
     * was built last.
     */
    private Intent intent;
    private MultipleStatusView mLayoutStatusView;
    private AutoPollRecyclerView mRecordRecyclerview;
    /**
     * Passed to awardList once from initView and never changed here, so the award list is only
     * ever asked for page 1.
     */
    private int page = 1;
    private LinearLayout mBannerLayout;
    private ImageView mUserImage;
    private TextView mUserMessage;
    private TextView mInviteCount;
    private TextView mSeeInviteDetails;
    private TextView mInviteMoney;
    private TextView mSeeInviteAward;
    /**
     * Assigned in showShareLoad just before show(), and read by the dialog's button listeners to
     * dismiss it.
     */
    private CustomDialog customDialog;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_user_invite;
    }

    @Override
    public void onClick(View v) {
        // Drops a tap that ButtonUtil treats as a fast repeat, so a double tap can't open two
        // screens or two dialogs.
        if (ButtonUtil.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.invite_rule_text:
                intent = new Intent(UserInviteActivity.this, WebviewH5Activity.class);
                // The web screen receives the page address under the "H5flag" extra key.
                intent.putExtra("H5flag", "http://m.invite-site.example/h5/invitation-rules-new.html");
                startActivity(intent);
                break;
            case R.id.brake_image:
                finish();
                break;
            // Both the share area and the link button fall through to one share call, whose link
            // carries the user id as its invitationcode parameter.
            case R.id.share_layout:
            case R.id.link_share:
                ShareUtils.shareInviteUser(UserInviteActivity.this, "http://m.invite-site.example/download.html?invitationcode=" + LoginUtil.getUid(), "", "朋友，听说这么多年你还单着", "邀请好友一起来脱单", "1");
                break;
            case R.id.poster_share:
                intent = new Intent(UserInviteActivity.this, SharePosterActivity.class);
                // The poster screen gets the user id under the "inviteCode" key, the same value
                // shown as the invite code.
                intent.putExtra("inviteCode", LoginUtil.getUid());
                startActivity(intent);
                break;
            case R.id.see_invite_details:
                startActivity(new Intent(UserInviteActivity.this, UserInviteCountActivity.class));
                break;
            case R.id.see_invite_award:
                startActivity(new Intent(UserInviteActivity.this, AwardSubsidiaryActivity.class));
                break;
            case R.id.copy_code:
                ClipboardManager systemService = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Copies whatever mInviteCode shows, which initView set to the user id, then opens
                // the dialog for choosing an app.
                systemService.setText(mInviteCode.getText().toString());
                showShareLoad();
                break;
        }
    }

    @Override
    protected RBasePresenter getPresenter() {
        // No presenter is used; the requests are made directly in this activity through
        // MineApiFactory.
        return null;
    }

    @Override
    protected void initView() {
        mTopLayout = (RelativeLayout) findViewById(R.id.top_layout);
        mBrakeImage = (ImageView) findViewById(R.id.brake_image);
        mShareLayout = (LinearLayout) findViewById(R.id.share_layout);
        mInviteRuleText = (TextView) findViewById(R.id.invite_rule_text);
        mInviteLayout = (RelativeLayout) findViewById(R.id.invite_layout);
        mTextTitle = (TextView) findViewById(R.id.text_title);
        mAwardIconLayout = (LinearLayout) findViewById(R.id.award_icon_layout);
        mLinkShare = (TextView) findViewById(R.id.link_share);
        mPosterShare = (TextView) findViewById(R.id.poster_share);
        mUserInviteCodeLayout = (LinearLayout) findViewById(R.id.user_invite_code_layout);
        mInviteCode = (TextView) findViewById(R.id.invite_code);
        mCopyCode = (TextView) findViewById(R.id.copy_code);
        mMyInviteLayout = (RelativeLayout) findViewById(R.id.my_invite_layout);
        mMyTextTitle = (TextView) findViewById(R.id.my_text_title);
        mInviteCount = (TextView) findViewById(R.id.invite_count);
        mSeeInviteDetails = (TextView) findViewById(R.id.see_invite_details);
        mInviteMoney = (TextView) findViewById(R.id.invite_money);
        mSeeInviteAward = (TextView) findViewById(R.id.see_invite_award);
        mMyInviteEarningsLayout = (RelativeLayout) findViewById(R.id.my_invite_earnings_layout);
        mEarningsTextTitle = (TextView) findViewById(R.id.earnings_text_title);
        mLayoutStatusView = (MultipleStatusView) findViewById(R.id.multipleStatusView);
        mRecordRecyclerview = (AutoPollRecyclerView) findViewById(R.id.record_recyclerview);
        mBannerLayout = (LinearLayout) findViewById(R.id.banner_layout);
        mUserImage = (ImageView) findViewById(R.id.user_image);
        mUserMessage = (TextView) findViewById(R.id.user_message);
        mInviteRuleText.setOnClickListener(this);
        mBrakeImage.setOnClickListener(this);
        mShareLayout.setOnClickListener(this);
        mLinkShare.setOnClickListener(this);
        mPosterShare.setOnClickListener(this);
        mSeeInviteDetails.setOnClickListener(this);
        mSeeInviteAward.setOnClickListener(this);
        mCopyCode.setOnClickListener(this);
        // The vertical layout manager is set here so it is in place before awardList attaches an
        // adapter.
        mRecordRecyclerview.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Both requests return asynchronously, and each subscription is handed to addSubscription;
        // the views are only updated inside their consumers.
        addInvitation();
        awardList(page);
        // Set synchronously from the stored user id, so copying works even before either request
        // replies.
        mInviteCode.setText(LoginUtil.getUid());
    }

    /**
     * Left empty because all setup, including the first requests, happens in initView.
     */
    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
    }


    /**
     * 添加邀请信息
     */
    private void addInvitation() {
        // The reward summary request carries only the user id.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", LoginUtil.getUid());
        addSubscription(MineApiFactory.awardData(map)
                .subscribe(new Consumer<InviteUserEntity>() {
                    @Override
                    public void accept(InviteUserEntity inviteEntity) throws Exception {
                        // Only the first element of the data list is read; count and summoney
                        // become text through string concatenation, and any other code leaves the
                        // layout's default texts.
                        if (inviteEntity.getCode() == 200) {
                            mInviteCount.setText(inviteEntity.getData().get(0).getCount() + "");
                            mInviteMoney.setText(inviteEntity.getData().get(0).getSummoney() + "");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the error is logged and the views keep their layout defaults.
                        RLog.e(throwable);
                    }
                }));
    }

    /**
     * 加载奖励记录列表
     */
    private void awardList(int mPage) {

        // The record request sends the user id plus the page number it was given.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", LoginUtil.getUid());
        map.put("page", mPage);

        addSubscription(MineApiFactory.awardList(map)
                .subscribe(new Consumer<AwardListEntity>() {
                    @Override
                    public void accept(AwardListEntity inviteEntity) throws Exception {
                        if (inviteEntity.getCode() == 200) {
                            // Content is shown for every 200 reply, even an empty one; with null
                            // or empty data no adapter is set and the scrolling list is not
                            // started.
                            mLayoutStatusView.showContent();
                            if (inviteEntity.getData() != null && inviteEntity.getData().size() > 0) {
                                // A new adapter is built from each reply using the application
                                // context, and start() is called only after it is attached, so the
                                // list has rows to scroll.
                                AutoPollAdapter archivesAdapter = new AutoPollAdapter(getApplicationContext(), inviteEntity.getData());
                                mRecordRecyclerview.setAdapter(archivesAdapter);
                                mRecordRecyclerview.start();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        RLog.e(throwable);
                    }
                }));
    }

    private void showShareLoad() {
        // The dialog view is inflated afresh on every copy, so each dialog gets its own listeners.
        View inflate = View.inflate(UserInviteActivity.this, R.layout.dialog_user_share, null);
        TextView mShareWechart = (TextView) inflate.findViewById(R.id.share_wechart);
        TextView mShareQq = (TextView) inflate.findViewById(R.id.share_qq);
        inflate.findViewById(R.id.share_wechart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then launches; customDialog is assigned below before show(), so
                // it is set by the time a button can be tapped.
                customDialog.dismiss();
                openApp("com.tencent.mm");
            }
        });
        inflate.findViewById(R.id.share_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
                openApp("com.tencent.mobileqq");
            }
        });

        // Cancellable by a tap outside or by back, centred on screen.
        customDialog = new CustomDialog.Builder(UserInviteActivity.this)
                .setView(inflate)
                .setTouchOutside(true)
                .setCancel(true)
                .setItemWidth(0.76f)
                .setDialogGravity(Gravity.CENTER)
                .build();
        customDialog.show();
    }

    private void openApp(String packageName) {
        // A MAIN intent with the LAUNCHER category matches launcher entries, so the query returns
        // every app icon the launcher would list.
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        PackageManager pm = mContext.getPackageManager();
        List<ResolveInfo> apps = pm.queryIntentActivities(mainIntent, 0);
        // The matches are sorted by their display label before they are scanned.
        Collections.sort(apps, new ResolveInfo.DisplayNameComparator(pm));
        for (ResolveInfo reInfo : apps) {
            String activityName = reInfo.activityInfo.name;
            String pkgName = reInfo.activityInfo.packageName;
            // Matching uses contains rather than equality, so any package whose name includes the
            // given string matches. Each match is started, and if nothing matches, nothing happens
            // and no message is shown.
            if (pkgName.contains(packageName)) {
                ComponentName componentName = new ComponentName(pkgName, activityName);
                Intent i = new Intent();
                i.setComponent(componentName);
                // NEW_TASK makes the other app open in its own task rather than on this activity's
                // stack.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(i);
            }
        }
    }
}
