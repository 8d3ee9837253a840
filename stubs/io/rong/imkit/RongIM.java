// Stand-in for RongCloud IMKit's RongIM. It connects through the app's server stand-in, named by
// the system property "ysy.server" (e.g. "http://127.0.0.1:8080/"): connect() posts the token as
// form field "token" to {ysy.server}rong/connect, off the main thread, and reads the reply
// {"code":200,"msg":"..","data":"<userId>"}. Code 200 connects as that user; any other reply, no
// ysy.server, or a network error ends in onError. Callbacks come on the main thread. The message
// listeners are kept for the message feature to call; the local conversation list is what
// deleteMessages and removeConversation act on.
package io.rong.imkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class RongIM {
    private static final String SERVER_PROPERTY = "ysy.server";
    private static final int TIMEOUT_MS = 15000;

    private static final RongIM INSTANCE = new RongIM();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, UserInfo> userInfoCache = new HashMap<>();
    /** Local conversations, by "TYPE:targetId", with their messages. */
    private final Map<String, List<Message>> conversations = new LinkedHashMap<>();

    private volatile RongIMClient.ConnectionStatusListener.ConnectionStatus status =
            RongIMClient.ConnectionStatusListener.ConnectionStatus.UNCONNECTED;
    private volatile String currentUserId;
    /** Counts connect and disconnect calls, so that a connect answered after a newer call is dropped. */
    private int generation;

    private RongIMClient.OnReceiveMessageListener receiveMessageListener;
    private OnSendMessageListener sendMessageListener;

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

    /** Nothing to set up: the stand-in reaches its server through "ysy.server", not an app key. */
    public static void init(Context context, String appKey) {
    }

    public static RongIM getInstance() {
        return INSTANCE;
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

    private void connectNow(int attempt, String token, final RongIMClient.ConnectCallback callback) {
        String server = System.getProperty(SERVER_PROPERTY);
        String userId = null;
        RongIMClient.ConnectionErrorCode error = null;
        if (server == null || server.isEmpty()) {
            error = RongIMClient.ConnectionErrorCode.RC_NET_UNAVAILABLE;
        } else if (token == null || token.isEmpty()) {
            error = RongIMClient.ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT;
        } else {
            try {
                JsonObject reply = post(server + (server.endsWith("/") ? "" : "/") + "rong/connect",
                        "token=" + URLEncoder.encode(token, "UTF-8"));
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
                currentUserId = connectedId;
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
    }

    private static JsonObject post(String url, String form) throws IOException {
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

    /** Drops the connection; a connect still under way is ignored when it answers. */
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

    /** Keeps the user's name and portrait for showing in chats. */
    public synchronized void refreshUserInfoCache(UserInfo userInfo) {
        if (userInfo != null && userInfo.getUserId() != null) {
            userInfoCache.put(userInfo.getUserId(), userInfo);
        }
    }

    public synchronized void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
    }

    public synchronized void setSendMessageListener(OnSendMessageListener listener) {
        sendMessageListener = listener;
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

    /** Removes the conversation from the local list; the callback (may be null) gets true. */
    public void removeConversation(Conversation.ConversationType type, String targetId,
                                   final RongIMClient.ResultCallback<Boolean> callback) {
        synchronized (this) {
            conversations.remove(key(type, targetId));
        }
        answer(callback);
    }

    private void answer(final RongIMClient.ResultCallback<Boolean> callback) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(Boolean.TRUE);
            }
        });
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + ":" + targetId;
    }
}
