/*
 * Loads the group conversations from RongIM when the fragment is first shown and lists them in
 * ChatListActivity's ConversationAdapter. The status view moves from loading to empty, content or
 * error. A tap builds the message content from the arguments with ChatListActivity.shareContent
 * and sends it to the tapped group with ChatListActivity.send. The content is rebuilt from the
 * same arguments on every tap.
 */
package com.garteren.ysy.module.mine.business.close;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.chat.ChatListActivity;
import com.garteren.ysy.widget.MultipleStatusView;
import com.garteren.ysy.widget.NavigationLayout;
import com.rayhahah.rbase.base.RBasePresenter;

import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

/**
 * Lists the user's group chats so an item can be shared to one of them as a group message. The
 * arguments are those of CloseShareFragment: "type" "1" a dynamic, "3" a date invitation, "4" a
 * hole post.
 */
public class GroupShareFragment extends BaseFragment {

    private ChatListActivity.ConversationAdapter adapter;

    /**
     * The bundle becomes the fragment's arguments; its item fields are read only when a group is
     * tapped.
     */
    public static GroupShareFragment newInstance(Bundle bundle) {
        GroupShareFragment fragment = new GroupShareFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    protected int setFragmentLayoutRes() {
        // This fragment reuses the chat list layout, which is why initView overwrites the title.
        return R.layout.act_chat_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        NavigationLayout navigationLayout = mRootView.findViewById(R.id.navigation);
        navigationLayout.setTitle("我的群组");
        navigationLayout.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // mLayoutStatusView is inherited and is set here, before onLazyInitView uses it.
        mLayoutStatusView = (MultipleStatusView) mRootView.findViewById(R.id.multipleStatusView);
        adapter = new ChatListActivity.ConversationAdapter();
        ((RecyclerView) mRootView.findViewById(R.id.recyclerView)).setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                Bundle arguments = getArguments();
                // Every field is read as a string from the arguments; shareContent chooses which
                // of them to use by "type".
                MessageContent content = ChatListActivity.shareContent(arguments.getString("type"), arguments.getString("nickName"),
                        arguments.getString("title"), arguments.getString("avatar"), arguments.getString("id"),
                        arguments.getString("img"), arguments.getString("holeType"));
                // When shareContent returns null, nothing is sent and the tap has no visible
                // effect.
                if (content != null) {
                    // The message is addressed to a GROUP conversation with the tapped row's
                    // target ID.
                    ChatListActivity.send(Message.obtain(adapter.getData().get(position).getTargetId(),
                            Conversation.ConversationType.GROUP, content), getActivity());
                }
            }
        });
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        mLayoutStatusView.showLoading();
        // Only GROUP conversations are requested, so private chats never appear in this list.
        RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                // The list is replaced before the status view is chosen, so an empty result also
                // clears any earlier rows.
                adapter.replaceData(conversations);
                if (conversations.isEmpty()) {
                    mLayoutStatusView.showEmpty();
                } else {
                    mLayoutStatusView.showContent();
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                mLayoutStatusView.showError();
            }
        }, Conversation.ConversationType.GROUP);
    }
}
