// Stand-in for RongCloud IMKit's ConversationListFragment: the user's conversations, newest first,
// each with the other side's name, a one-line summary of its latest message (the provider's
// summary for a custom message, else its type name) and its unread count; a tap opens the conversation.
package io.rong.imkit.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

public class ConversationListFragment extends Fragment {
    private final List<Conversation> conversations = new ArrayList<>();
    private ArrayAdapter<Conversation> adapter;

    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            load();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Context context = inflater.getContext();
        RongContext.init(context);
        ListView list = new ListView(context);
        TextView empty = new TextView(context);
        empty.setText("暂无消息");
        adapter = new ArrayAdapter<Conversation>(context, android.R.layout.simple_list_item_2, android.R.id.text1, conversations) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                Conversation conversation = getItem(position);
                int unread = conversation.getUnreadMessageCount();
                ((TextView) view.findViewById(android.R.id.text1)).setText(name(conversation) + (unread > 0 ? " (" + unread + ")" : ""));
                ((TextView) view.findViewById(android.R.id.text2)).setText(summary(context, conversation.getLatestMessage()));
                return view;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Conversation conversation = conversations.get(position);
                RongIM.getInstance().startConversation(getActivity(), conversation.getConversationType(),
                        conversation.getTargetId(), name(conversation));
            }
        });
        RongIM.getInstance().addMessageObserver(refresh);
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        load();
    }

    @Override
    public void onDestroyView() {
        RongIM.getInstance().removeMessageObserver(refresh);
        super.onDestroyView();
    }

    private void load() {
        RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> result) {
                if (adapter == null) return;
                conversations.clear();
                conversations.addAll(result);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    private static String name(Conversation conversation) {
        UserInfo info = RongIM.getInstance().getUserInfo(conversation.getTargetId());
        return info != null && info.getName() != null ? info.getName() : conversation.getTargetId();
    }

    @SuppressWarnings("unchecked")
    private static CharSequence summary(Context context, MessageContent content) {
        if (content instanceof TextMessage) return ((TextMessage) content).getContent();
        IContainerItemProvider.MessageProvider provider = RongIM.getProvider(content);
        CharSequence summary = provider == null ? null : provider.getContentSummary(context, content);
        return summary != null ? summary : content == null ? "" : "[" + content.getClass().getAnnotation(io.rong.imlib.MessageTag.class).value() + "]";
    }
}
