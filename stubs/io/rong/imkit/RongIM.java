// Stand-in for RongCloud IMKit's RongIM. It talks to the app's server stand-in, named by the system
// property "ysy.server" (e.g. "http://127.0.0.1:8080/"), with form posts off the main thread:
// connect() posts the token to {ysy.server}rong/connect and reads {"code":200,"data":"<userId>"};
// code 200 connects as that user; any other reply, no ysy.server, or a network error ends in
// onError. Once connected, sendMessage() posts each message to rong/send (type, targetId, the
// content's @MessageTag name and its encode() bytes as UTF-8 text) and a poller fetches the
// messages addressed to this user from rong/fetch every half second, turning them back into the
// registered content classes through their (byte[]) constructors. Messages are kept in memory per
// conversation ("TYPE:targetId"), as the conversation screens show them. Callbacks come on the
// main thread. startConversation() opens the conversation screen through the app's intent filter
// for rong://<package>/conversation/<type>?targetId=..&title=.., as IMKit does.
package io.rong.imkit;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;

public class RongIM {
    private static final String SERVER_PROPERTY = "ysy.server";
    private static final int TIMEOUT_MS = 15000;
    private static final long POLL_MS = 500;

    private static final RongIM INSTANCE = new RongIM();
    /** Content classes by their @MessageTag name; TextMessage and LocationMessage are always known. */
    private static final Map<String, Class<? extends MessageContent>> TYPES = new HashMap<>();
    /** Providers by the content class they show (their @ProviderTag). */
    private static final Map<Class<?>, IContainerItemProvider.MessageProvider> PROVIDERS = new HashMap<>();

    static {
        registerMessageType(TextMessage.class);
        registerMessageType(LocationMessage.class);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, UserInfo> userInfoCache = new HashMap<>();
    /** Local conversations, by "TYPE:targetId", with their messages, oldest first. */
    private final Map<String, List<Message>> conversations = new LinkedHashMap<>();
    private final Map<String, Integer> unread = new HashMap<>();
    private final List<Runnable> observers = new ArrayList<>();

    private volatile RongIMClient.ConnectionStatusListener.ConnectionStatus status =
            RongIMClient.ConnectionStatusListener.ConnectionStatus.UNCONNECTED;
    private volatile String currentUserId;
    private volatile String currentToken;
    /** Counts connect and disconnect calls, so that a connect answered after a newer call is dropped. */
    private int generation;
    /** The token of the user whose conversations are held; they stay through a disconnect until another user connects. */
    private String heldToken;
    /** The highest server message id fetched. */
    private int lastFetched;

    private RongIMClient.OnReceiveMessageListener receiveMessageListener;
    private OnSendMessageListener sendMessageListener;
    private IGroupMembersProvider groupMembersProvider;

    private RongIM() {
    }

    /** Tells what a sent message became; onSend may change the message before it goes. */
    public interface OnSendMessageListener {
        Message onSend(Message message);

        boolean onSent(Message message, SentMessageErrorCode errorCode);
    }

    /** Why a message could not be sent. */
    public enum SentMessageErrorCode {
        UNKNOWN
    }

    /** Gives the members of a group, for @mentions. */
    public interface IGroupMembersProvider {
        void getGroupMembers(String groupId, IGroupMemberCallback callback);
    }

    public interface IGroupMemberCallback {
        void onGetGroupMembersResult(List<UserInfo> members);
    }

    /** Nothing to set up: the stand-in reaches its server through "ysy.server", not an app key. */
    public static void init(Context context, String appKey) {
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /** Makes a content class known, so that received messages of its @MessageTag name are decoded. */
    public static synchronized void registerMessageType(Class<? extends MessageContent> type) {
        TYPES.put(type.getAnnotation(MessageTag.class).value(), type);
    }

    /** Makes a provider show the messages of the content class named by its @ProviderTag. */
    public static synchronized void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        PROVIDERS.put(provider.getClass().getAnnotation(io.rong.imkit.model.ProviderTag.class).messageContent(), provider);
    }

    /** The provider registered for this content's class, or null. */
    public static synchronized IContainerItemProvider.MessageProvider getProvider(MessageContent content) {
        return content == null ? null : PROVIDERS.get(content.getClass());
    }

    /** Connects with the token the server gave at login (see the top of this file). */
    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        final int attempt;
        synchronized (INSTANCE) {
            attempt = ++INSTANCE.generation;
            INSTANCE.status = RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTING;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                INSTANCE.connectNow(attempt, token, callback);
            }
        }, "rong-connect");
        thread.setDaemon(true);
        thread.start();
    }

    private void connectNow(final int attempt, final String token, final RongIMClient.ConnectCallback callback) {
        String userId = null;
        RongIMClient.ConnectionErrorCode error = null;
        if (server() == null) {
            error = RongIMClient.ConnectionErrorCode.RC_NET_UNAVAILABLE;
        } else if (token == null || token.isEmpty()) {
            error = RongIMClient.ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT;
        } else {
            try {
                JsonObject reply = post("rong/connect", "token=" + URLEncoder.encode(token, "UTF-8"));
                JsonElement code = reply.get("code");
                JsonElement data = reply.get("data");
                if (code != null && code.isJsonPrimitive() && code.getAsInt() == 200
                        && data != null && data.isJsonPrimitive() && !data.getAsString().isEmpty()) {
                    userId = data.getAsString();
                } else {
                    error = RongIMClient.ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT;
                }
            } catch (IOException | RuntimeException e) {
                error = RongIMClient.ConnectionErrorCode.RC_NET_UNAVAILABLE;
            }
        }

        final String connectedId = userId;
        final RongIMClient.ConnectionErrorCode errorCode = error;
        synchronized (this) {
            if (attempt != generation) {
                return;
            }
            if (connectedId != null) {
                if (!token.equals(heldToken)) {
                    conversations.clear();
                    unread.clear();
                    lastFetched = 0;
                    heldToken = token;
                }
                currentUserId = connectedId;
                currentToken = token;
                status = RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;
            } else {
                currentUserId = null;
                status = RongIMClient.ConnectionStatusListener.ConnectionStatus.UNCONNECTED;
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (connectedId != null) {
                    callback.onSuccess(connectedId);
                } else {
                    callback.onError(errorCode);
                }
            }
        });
        while (connectedId != null && isCurrent(attempt)) {
            fetch(attempt);
            try {
                Thread.sleep(POLL_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private synchronized boolean isCurrent(int attempt) {
        return attempt == generation;
    }

    /** Fetches the messages after the last one seen and hands the new ones on. */
    private void fetch(int attempt) {
        JsonArray list;
        try {
            JsonObject reply = post("rong/fetch", "token=" + URLEncoder.encode(currentToken, "UTF-8") + "&after=" + lastFetched);
            if (reply.get("code").getAsInt() != 200 || !reply.get("data").isJsonArray()) return;
            list = reply.getAsJsonArray("data");
        } catch (IOException | RuntimeException e) {
            return;
        }
        final List<Message> received = new ArrayList<>();
        synchronized (this) {
            if (attempt != generation) return;
            for (JsonElement element : list) {
                JsonObject o = element.getAsJsonObject();
                int id = o.get("messageId").getAsInt();
                lastFetched = Math.max(lastFetched, id);
                JsonObject user = o.getAsJsonObject("user");
                userInfoCache.put(user.get("id").getAsString(), new UserInfo(user.get("id").getAsString(),
                        user.get("name").getAsString(), Uri.parse(user.get("portrait").getAsString())));
                Message message = decode(o);
                if (message == null || find(message) != null) continue;
                store(message);
                if (!currentUserId.equals(message.getSenderUserId())) {
                    String key = key(message.getConversationType(), message.getTargetId());
                    unread.put(key, unreadCount(key) + 1);
                    received.add(message);
                }
            }
        }
        if (list.size() == 0) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                RongIMClient.OnReceiveMessageListener listener = receiveMessageListener;
                for (int i = 0; i < received.size(); i++) {
                    if (listener != null) listener.onReceived(received.get(i), received.size() - 1 - i);
                }
                changed();
            }
        });
    }

    /** A fetched message; a private or system one is filed under the other side. Null for an unknown type. */
    private Message decode(JsonObject o) {
        Class<? extends MessageContent> type;
        synchronized (RongIM.class) {
            type = TYPES.get(o.get("objectName").getAsString());
        }
        if (type == null) return null;
        MessageContent content;
        try {
            content = type.getConstructor(byte[].class).newInstance(
                    (Object) o.get("content").getAsString().getBytes(StandardCharsets.UTF_8));
        } catch (ReflectiveOperationException e) {
            return null;
        }
        Conversation.ConversationType conversationType = Conversation.ConversationType.valueOf(o.get("type").getAsString());
        String sender = o.get("senderUserId").getAsString();
        String target = o.get("targetId").getAsString();
        if (conversationType != Conversation.ConversationType.GROUP && !sender.equals(currentUserId)) {
            target = sender;
        }
        Message message = Message.obtain(target, conversationType, content);
        message.setObjectName(o.get("objectName").getAsString());
        message.setSenderUserId(sender);
        message.setMessageId(o.get("messageId").getAsInt());
        message.setSentTime(o.get("sentTime").getAsLong());
        message.setSentStatus(Message.SentStatus.SENT);
        return message;
    }

    private Message find(Message message) {
        for (List<Message> list : conversations.values()) {
            for (Message m : list) {
                if (m.getMessageId() == message.getMessageId()) return m;
            }
        }
        return null;
    }

    private void store(Message message) {
        String key = key(message.getConversationType(), message.getTargetId());
        List<Message> list = conversations.remove(key);
        if (list == null) list = new ArrayList<>();
        list.add(message);
        // the conversation with the newest message comes last; the lists show it first
        conversations.put(key, list);
    }

    /**
     * Sends the message through the server stand-in. The callback (may be null) and the send
     * listener are told how it went.
     */
    public void sendMessage(Message message, String pushContent, String pushData,
                            final IRongCallback.ISendMessageCallback callback) {
        OnSendMessageListener listener = sendMessageListener;
        final Message toSend = listener == null ? message : listener.onSend(message);
        if (toSend == null) return;
        toSend.setSenderUserId(currentUserId);
        toSend.setObjectName(toSend.getContent().getClass().getAnnotation(MessageTag.class).value());
        toSend.setSentStatus(Message.SentStatus.SENDING);
        toSend.setSentTime(System.currentTimeMillis());
        if (callback != null) callback.onAttached(toSend);
        final String token = currentToken;
        final boolean connected = status == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean sent = false;
                if (connected) {
                    try {
                        JsonObject reply = post("rong/send", "token=" + URLEncoder.encode(token, "UTF-8")
                                + "&type=" + toSend.getConversationType().name()
                                + "&targetId=" + URLEncoder.encode(toSend.getTargetId(), "UTF-8")
                                + "&objectName=" + URLEncoder.encode(toSend.getObjectName(), "UTF-8")
                                + "&content=" + URLEncoder.encode(new String(toSend.getContent().encode(), StandardCharsets.UTF_8), "UTF-8"));
                        if (reply.get("code").getAsInt() == 200) {
                            JsonObject data = reply.getAsJsonObject("data");
                            toSend.setMessageId(data.get("messageId").getAsInt());
                            toSend.setSentTime(data.get("sentTime").getAsLong());
                            sent = true;
                        }
                    } catch (IOException | RuntimeException e) {
                        sent = false;
                    }
                }
                toSend.setSentStatus(sent ? Message.SentStatus.SENT : Message.SentStatus.FAILED);
                synchronized (RongIM.this) {
                    // The message enters the local conversation only after the post has answered.
                    // IMKit instead stores a message locally before sending it and then calls
                    // onAttached.
                    store(toSend);
                }
                final boolean ok = sent;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            if (ok) {
                                callback.onSuccess(toSend);
                            } else {
                                callback.onError(toSend, RongIMClient.ErrorCode.UNKNOWN);
                            }
                        }
                        OnSendMessageListener listener = sendMessageListener;
                        if (listener != null) listener.onSent(toSend, ok ? null : SentMessageErrorCode.UNKNOWN);
                        changed();
                    }
                });
            }
        }, "rong-send");
        thread.setDaemon(true);
        thread.start();
    }

    /** The conversations of the given types (all when none are given), newest first, on the main thread. */
    public void getConversationList(final RongIMClient.ResultCallback<List<Conversation>> callback,
                                    Conversation.ConversationType... types) {
        final List<Conversation> list = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<String, List<Message>> entry : conversations.entrySet()) {
                List<Message> messages = entry.getValue();
                if (messages.isEmpty()) continue;
                Message latest = messages.get(messages.size() - 1);
                if (types.length > 0 && !Arrays.asList(types).contains(latest.getConversationType())) continue;
                list.add(0, new Conversation(latest.getConversationType(), latest.getTargetId(), latest,
                        unreadCount(entry.getKey())));
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(list);
            }
        });
    }

    /** The messages of a conversation, oldest first. */
    public synchronized List<Message> getMessages(Conversation.ConversationType type, String targetId) {
        List<Message> list = conversations.get(key(type, targetId));
        return list == null ? new ArrayList<Message>() : new ArrayList<>(list);
    }

    /** Marks the conversation's messages read. */
    public synchronized void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        unread.remove(key(type, targetId));
    }

    private int unreadCount(String key) {
        Integer count = unread.get(key);
        return count == null ? 0 : count;
    }

    /** Runs on the main thread whenever messages come or go. */
    public synchronized void addMessageObserver(Runnable observer) {
        observers.add(observer);
    }

    public synchronized void removeMessageObserver(Runnable observer) {
        observers.remove(observer);
    }

    private void changed() {
        List<Runnable> copy;
        synchronized (this) {
            copy = new ArrayList<>(observers);
        }
        for (Runnable observer : copy) {
            observer.run();
        }
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetId, title);
    }

    public void startGroupChat(Context context, String targetId, String title) {
        startConversation(context, Conversation.ConversationType.GROUP, targetId, title);
    }

    /**
     * Opens the app's conversation screen, found by its intent filter for
     * rong://<package>/conversation/<type>.
     */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon().appendPath("conversation")
                .appendPath(type.getName()).appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title == null ? "" : title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(context.getPackageName());
        ComponentName component = intent.resolveActivity(context.getPackageManager());
        if (component == null) return;
        intent.setComponent(component);
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static String server() {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) return null;
        return server.endsWith("/") ? server : server + "/";
    }

    private static JsonObject post(String path, String form) throws IOException {
        String server = server();
        if (server == null) throw new IOException("no " + SERVER_PROPERTY);
        String url = server + path;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            byte[] body = form.getBytes(StandardCharsets.UTF_8);
            connection.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
            }
            JsonElement reply = JsonParser.parseString(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
            if (!reply.isJsonObject()) {
                throw new IOException("reply is not a JSON object");
            }
            return reply.getAsJsonObject();
        } finally {
            connection.disconnect();
        }
    }

    /** Drops the connection and stops fetching; a connect still under way is ignored when it answers. */
    public synchronized void disconnect() {
        generation++;
        currentUserId = null;
        status = RongIMClient.ConnectionStatusListener.ConnectionStatus.SIGN_OUT;
    }

    public RongIMClient.ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    /** The connected user's id, null when not connected. */
    public String getCurrentUserId() {
        return currentUserId;
    }

    /** The difference between the server's clock and this one: both are this machine's here. */
    public long getDeltaTime() {
        return 0;
    }

    /** Keeps the user's name and portrait for showing in chats. */
    public synchronized void refreshUserInfoCache(UserInfo userInfo) {
        if (userInfo != null && userInfo.getUserId() != null) {
            userInfoCache.put(userInfo.getUserId(), userInfo);
        }
    }

    /** The name and portrait known for the user, or null. */
    public synchronized UserInfo getUserInfo(String userId) {
        return userInfoCache.get(userId);
    }

    public synchronized void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
    }

    public synchronized void setSendMessageListener(OnSendMessageListener listener) {
        sendMessageListener = listener;
    }

    public synchronized void setGroupMembersProvider(IGroupMembersProvider provider) {
        groupMembersProvider = provider;
    }

    public synchronized IGroupMembersProvider getGroupMembersProvider() {
        return groupMembersProvider;
    }

    /** Deletes the local messages of the conversation; the callback (may be null) gets true. */
    public void deleteMessages(Conversation.ConversationType type, String targetId,
                               final RongIMClient.ResultCallback<Boolean> callback) {
        synchronized (this) {
            List<Message> messages = conversations.get(key(type, targetId));
            if (messages != null) {
                messages.clear();
            }
        }
        answer(callback);
    }

    /** Deletes the local messages with these ids; the callback (may be null) gets true. */
    public void deleteMessages(int[] messageIds, final RongIMClient.ResultCallback<Boolean> callback) {
        synchronized (this) {
            for (List<Message> list : conversations.values()) {
                for (int id : messageIds) {
                    for (int i = list.size() - 1; i >= 0; i--) {
                        if (list.get(i).getMessageId() == id) list.remove(i);
                    }
                }
            }
        }
        answer(callback);
    }

    /** Takes the message back: it is deleted here (the other side keeps the copy it fetched). */
    public void recallMessage(Message message, String pushContent) {
        deleteMessages(new int[]{message.getMessageId()}, null);
    }

    /** Removes the conversation from the local list; the callback (may be null) gets true. */
    public void removeConversation(Conversation.ConversationType type, String targetId,
                                   final RongIMClient.ResultCallback<Boolean> callback) {
        synchronized (this) {
            conversations.remove(key(type, targetId));
            unread.remove(key(type, targetId));
        }
        answer(callback);
    }

    private void answer(final RongIMClient.ResultCallback<Boolean> callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onSuccess(Boolean.TRUE);
                changed();
            }
        });
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + ":" + targetId;
    }
}
