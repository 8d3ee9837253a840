/*
 * Shows one date published by another user and lets the viewer sign up for it. load requests the
 * date using the signed-in uid and the "rid" and "type" extras, then fills the text views and the
 * join button. join sends the sign-up with the stored token and, on success, calls load again, so
 * the count and the button state always come from the server rather than being changed locally.
 */
package com.garteren.ysy.module.find;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garteren.ysy.R;
import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.common.BaseActivity;
import com.garteren.ysy.module.find.api.AppointApiFactory;
import com.garteren.ysy.module.find.bean.DateDetailBean;
import com.garteren.ysy.utils.commutils.SPUtils;
import com.garteren.ysy.utils.http.LoginUtil;
import com.garteren.ysy.widget.NavigationLayout;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.ToastUtils;

import io.reactivex.functions.Consumer;

/**
 * Another user's date ("type" and "rid" extras): what it is, when and where, and a button to sign
 * up for it.
 */
public class CommisDetailOtherActivity extends BaseActivity {
    /**
     * The only view with a listener; its text and enabled state are set by every load.
     */
    protected TextView tvJoin;
    private TextView tvTitle, tvTime, tvAddress, tvNickname, tvContent, tvJoinNum;

    @Override
    protected int getLayoutID() {
        return R.layout.act_commis_detail;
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
        tvTitle = findViewById(R.id.tv_title);
        tvTime = findViewById(R.id.tv_time);
        tvAddress = findViewById(R.id.tv_address);
        tvNickname = findViewById(R.id.tv_nickname);
        tvContent = findViewById(R.id.tv_content);
        tvJoinNum = findViewById(R.id.tv_join_num);
        tvJoin = findViewById(R.id.tv_join);
        tvJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                join();
            }
        });
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // The first load happens once at start; later loads happen only after a successful join.
        load();
    }

    private void load() {
        // Both extras are read again on every load, so the request always matches the intent that
        // opened the screen.
        addSubscription(AppointApiFactory.getDateDetail(LoginUtil.getUid(), getIntent().getStringExtra("rid"), getIntent().getStringExtra("type"))
                .subscribe(new Consumer<DateDetailBean>() {
                    @Override
                    public void accept(DateDetailBean bean) throws Exception {
                        // On a non-200 code only the server's msg is shown, and the views keep
                        // their previous contents.
                        if (bean.getCode() != 200) {
                            ToastUtils.showShort(bean.getMsg());
                            return;
                        }
                        DateDetailBean.DataBean data = bean.getData();
                        tvTitle.setText(data.getTitle());
                        tvTime.setText(data.getTime());
                        tvAddress.setText(data.getAddress());
                        tvNickname.setText(data.getNickname());
                        tvContent.setText(data.getContent());
                        // For example, a join_num of 3 shows as "3人已报名".
                        tvJoinNum.setText(data.getJoin_num() + "人已报名");
                        // Only the value 1 counts as joined; any other value shows the sign-up
                        // text and keeps the button enabled.
                        tvJoin.setText(data.getJoined() == 1 ? "已报名" : "我要报名");
                        tvJoin.setEnabled(data.getJoined() != 1);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.showShort("网络错误");
                    }
                }));
    }

    private void join() {
        // The sign-up uses the same uid and rid as the detail request, plus the token stored by
        // SPUtils as token_key.
        addSubscription(AppointApiFactory.joinDate(LoginUtil.getUid(), getIntent().getStringExtra("rid"), SPUtils.INSTANCE.getToken())
                .subscribe(new Consumer<SimpleResponse>() {
                    @Override
                    public void accept(SimpleResponse response) throws Exception {
                        // The server's message is shown whether the join succeeded or failed.
                        ToastUtils.showShort(response.msg);
                        if (response.code == 200) {
                            // Reloading instead of editing the views lets the new count and the
                            // disabled button come from the server.
                            load();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failure leaves the views as they were, so the button is still
                        // available to try again.
                        ToastUtils.showShort("网络错误");
                    }
                }));
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }
}
