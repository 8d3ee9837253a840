// Stand-in for RongCloud IM's Conversation: here only its ConversationType, a plain enum (so that
// Intent.putExtra(name, type) resolves to the Serializable overload).
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        PRIVATE
    }
}
