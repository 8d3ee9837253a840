// Stand-in for RongCloud IMKit's RongExtension: the input bar under a conversation, a horizontal
// ViewGroup holding the plugin toggle (rc_plugin_layout, rc_plugin_toggle), the text field
// (rc_edit_text), the emoticon toggle (rc_emoticon_toggle) and the send button (rc_send_toggle).
// The plugin board it opens lists the titles of the plugins that the extension modules registered
// with RongExtensionManager give for the conversation's type.
package io.rong.imkit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

public class RongExtension extends LinearLayout {
    private Conversation.ConversationType conversationType;
    private String targetId;
    private Fragment fragment;
    private final List<IPluginModule> plugins = new ArrayList<>();

    public RongExtension(Context context) {
        super(context);
    }

    public RongExtension(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setConversation(Fragment fragment, Conversation.ConversationType type, String targetId) {
        this.fragment = fragment;
        this.conversationType = type;
        this.targetId = targetId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    /** Adds a plugin to the board. */
    public void addPlugin(IPluginModule plugin) {
        plugins.add(plugin);
    }

    /** Closes the plugin board: it is a dialog here, closed by its own choice. */
    public void collapseExtension() {
    }

    /** Opens the plugin board; the plugin picked is clicked. */
    private void setPluginBoard() {
        String[] titles = new String[plugins.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = plugins.get(i).obtainTitle(getContext());
        }
        new AlertDialog.Builder(getContext()).setItems(titles, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                plugins.get(which).onClick(fragment, RongExtension.this);
            }
        }).show();
    }
}
