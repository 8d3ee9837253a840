// Stand-in for RongCloud IM's RongIMClient: here the callback and status types that RongIM's
// stand-in uses.
package io.rong.imlib;

import io.rong.imlib.model.Message;

public class RongIMClient {

    /** Why a connection failed. */
    public enum ConnectionErrorCode {
        /** The server did not accept the token. */
        RC_CONN_TOKEN_INCORRECT,
        /** The server could not be reached. */
        RC_NET_UNAVAILABLE
    }

    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS,
        DATABASE_OPEN_ERROR
    }

    /** Why an operation failed. */
    public enum ErrorCode {
        /**
         * UNKNOWN is the only code here, while the library's ErrorCode lists many specific ones.
         */
        UNKNOWN
    }

    /** The answer to RongIM.connect, on the main thread. */
    public abstract static class ConnectCallback {
        /** Connected as the given user. */
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);

        public abstract void onDatabaseOpened(DatabaseOpenStatus status);
    }

    /** The answer to an operation, on the main thread. */
    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T result);

        public abstract void onError(ErrorCode errorCode);
    }

    /** Told of each message received; "left" is how many more are on their way. */
    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    /**
     * This listener has no onChanged(ConnectionStatus) callback, unlike the library's, so a status
     * change cannot be received through it.
     */
    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            UNCONNECTED,
            CONNECTING,
            CONNECTED,
            SIGN_OUT
        }
    }
}
