// Stand-in for RongCloud IMKit's ConversationFragment: a plain list of a conversation's messages
// (rc_list) over an input bar (rc_extension: rc_edit_text and the send button rc_send_toggle).
// The conversation is the one of setUri, else of the hosting activity's intent data
// (rong://<package>/conversation/<type>?targetId=..). A message whose content class has a
// registered provider shows through the provider's view, taps and long taps; a text message shows
// as "<sender>: <text>"; another shows its type name. Sending a text posts a TextMessage. The
// views take the ids of those names in the app's resources, as the library's own would.
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.rong.imkit.RongContext;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

public class ConversationFragment extends Fragment {
    private Uri uri;
    private Conversation.ConversationType type;
    private String targetId;
    private final List<Message> messages = new ArrayList<>();
    private BaseAdapter adapter;

    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            load();
        }
    };

    public ConversationFragment() {
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Context context = inflater.getContext();
        RongContext.init(context);
        Uri data = uri != null ? uri : getActivity().getIntent().getData();
        type = Conversation.ConversationType.valueOf(data.getLastPathSegment().toUpperCase(Locale.US));
        targetId = data.getQueryParameter("targetId");

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        final ListView list = new ListView(context);
        list.setId(id(context, "rc_list"));
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        final RongExtension extension = new RongExtension(context);
        extension.setId(id(context, "rc_extension"));
        extension.setConversation(this, type, targetId);
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            for (IPluginModule plugin : module.getPluginModules(type)) extension.addPlugin(plugin);
        }
        FrameLayout pluginLayout = new FrameLayout(context);
        pluginLayout.setId(id(context, "rc_plugin_layout"));
        ImageView pluginToggle = new ImageView(context);
        pluginToggle.setId(id(context, "rc_plugin_toggle"));
        pluginLayout.addView(pluginToggle, new FrameLayout.LayoutParams(dp(context, 40), dp(context, 40)));
        extension.addView(pluginLayout);
        final EditText edit = new EditText(context);
        edit.setId(id(context, "rc_edit_text"));
        edit.setHint("输入消息");
        extension.addView(edit, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        ImageView emoticonToggle = new ImageView(context);
        emoticonToggle.setId(id(context, "rc_emoticon_toggle"));
        extension.addView(emoticonToggle, new LinearLayout.LayoutParams(dp(context, 40), dp(context, 40)));
        Button send = new Button(context);
        send.setId(id(context, "rc_send_toggle"));
        send.setText("发送");
        extension.addView(send);
        root.addView(extension, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = edit.getText().toString();
                if (text.trim().isEmpty()) return;
                edit.setText("");
                TextMessage message = TextMessage.obtain(text);
                message.setMentionedInfo(RongMentionManager.getInstance().onSendButtonClick());
                RongIM.getInstance().sendMessage(Message.obtain(targetId, type, message), null, null, null);
            }
        });
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the listener hears about a typed "@" here, and its answer is dropped, so
                // nothing else happens when it is absent or returns false; the library then opens
                // its own member picker.
                if (type == Conversation.ConversationType.GROUP && count == 1 && s.charAt(start) == '@') {
                    RongMentionManager.getInstance().onMentionInput(type, targetId);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        adapter = new MessageAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Message message = messages.get(position);
                IContainerItemProvider.MessageProvider provider = RongIM.getProvider(message.getContent());
                if (provider != null) provider.onItemClick(view, position, message.getContent(), new UIMessage(message));
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            @SuppressWarnings("unchecked")
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Message message = messages.get(position);
                IContainerItemProvider.MessageProvider provider = RongIM.getProvider(message.getContent());
                if (provider == null) return false;
                provider.onItemLongClick(view, position, message.getContent(), new UIMessage(message));
                return true;
            }
        });
        RongIM.getInstance().addMessageObserver(refresh);
        load();
        return root;
    }

    @Override
    public void onDestroyView() {
        RongIM.getInstance().removeMessageObserver(refresh);
        super.onDestroyView();
    }

    private void load() {
        messages.clear();
        messages.addAll(RongIM.getInstance().getMessages(type, targetId));
        RongIM.getInstance().clearMessagesUnreadStatus(type, targetId);
        adapter.notifyDataSetChanged();
    }

    private static int id(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    private static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    /** The line a message without a provider shows. */
    private static String line(Message message) {
        UserInfo sender = RongIM.getInstance().getUserInfo(message.getSenderUserId());
        String name = sender != null && sender.getName() != null ? sender.getName() : message.getSenderUserId();
        if (message.getContent() instanceof TextMessage) {
            return name + ": " + ((TextMessage) message.getContent()).getContent();
        }
        return name + ": [" + message.getObjectName() + "]";
    }

    private class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return messages.get(position).getMessageId();
        }

        @Override
        @SuppressWarnings("unchecked")
        public View getView(int position, View convertView, ViewGroup parent) {
            Message message = messages.get(position);
            IContainerItemProvider.MessageProvider provider = RongIM.getProvider(message.getContent());
            if (provider != null) {
                View view = provider.newView(parent.getContext(), parent);
                provider.bindView(view, position, message.getContent(), new UIMessage(message));
                return view;
            }
            // Every message without a registered provider, a TextMessage included, becomes one
            // padded plain line; the library draws text messages through its own built-in
            // provider, as a bubble beside the sender's portrait.
            TextView view = new TextView(parent.getContext());
            int padding = dp(parent.getContext(), 10);
            view.setPadding(padding, padding, padding, padding);
            view.setText(line(message));
            return view;
        }
    }
}
