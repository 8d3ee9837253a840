/*
 * Lists the members of one group chat. On a tap, it hands the chosen member to the IM mention
 * manager and closes. Members come only from the group members provider set on RongIM. Without a
 * provider, or without a result, the list stays empty. The list layout and row layout are those of
 * the chat list screen, and only the portrait and name are filled.
 */
package com.garteren.ysy.module.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseActivity;
import com.garteren.ysy.widget.NavigationLayout;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.useful.GlideUtil;

import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imlib.model.UserInfo;

/**
 * Picks the member of the group chat ("targetId" extra) that an "@" mentions, from the members the
 * group members provider gives; the one tapped is mentioned in the next message.
 */
public class MemberMentionedActivity extends BaseActivity {
    private BaseQuickAdapter<UserInfo, BaseViewHolder> adapter;

    @Override
    protected int getLayoutID() {
        // This is the chat list's layout; its navigation and recyclerView ids are the ones used
        // below.
        return R.layout.act_chat_list;
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        NavigationLayout navigationLayout = (NavigationLayout) findViewById(R.id.navigation);
        navigationLayout.setTitle("选择提醒的人");
        navigationLayout.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Rows fill only portrait and name; the row layout's other text views keep their layout
        // defaults.
        adapter = new BaseQuickAdapter<UserInfo, BaseViewHolder>(R.layout.item_chat_list) {
            @Override
            protected void convert(BaseViewHolder helper, UserInfo item) {
                GlideUtil.load(mContext, item.getPortraitUri(), (ImageView) helper.getView(R.id.img_head));
                helper.setText(R.id.tv_name, item.getName());
            }
        };
        ((RecyclerView) findViewById(R.id.recyclerView)).setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                // The pick goes to the mention manager before finish(), so it is recorded when the
                // previous screen resumes.
                RongMentionManager.getInstance().mentionMember(adapter.getData().get(position));
                finish();
            }
        });
        // A null provider means no request is made and no status view changes, leaving an empty
        // list.
        RongIM.IGroupMembersProvider provider = RongIM.getInstance().getGroupMembersProvider();
        if (provider != null) {
            // The "targetId" extra is passed as the group id as-is, even when it is missing.
            provider.getGroupMembers(getIntent().getStringExtra("targetId"), new RongIM.IGroupMemberCallback() {
                @Override
                public void onGetGroupMembersResult(List<UserInfo> members) {
                    // Each result replaces the whole list, so a repeated callback does not
                    // duplicate members.
                    adapter.replaceData(members);
                }
            });
        }
    }
}
