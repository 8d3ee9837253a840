// Stand-in for RongCloud IMKit's IExtensionModule: what an extension adds to the input bar; here
// only the plugins of its board.
package io.rong.imkit;

import java.util.List;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

public interface IExtensionModule {
    List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType);
}
