// Stand-in for RongCloud IMLib's RongIMClient (SDK not served): only the connect callback and its
// error codes; the connection itself is kept by the io.rong.imkit.RongIM stand-in.
package io.rong.imlib;

public class RongIMClient {

    public interface ConnectCallback {
        void onTokenIncorrect();

        void onSuccess(String userId);

        void onError(ErrorCode errorCode);
    }

    public enum ErrorCode {
        /** connect was called before RongIM.init. */
        NOT_INIT
    }
}
