/*
 * Stand-in for the OpenTok SDK's Session (the video platform and its native libraries can't run
 * here). connect checks that it has an api key, a session id and a token and reports onConnected
 * (or onError) on the main thread afterwards; publish gives the publisher a stream; disconnect
 * reports onDisconnected. Nothing is sent anywhere.
 */
package com.opentok.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class Session {

    private final String apiKey;
    private final String sessionId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SessionListener sessionListener;

    private Session(String apiKey, String sessionId) {
        this.apiKey = apiKey;
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionListener(SessionListener listener) {
        this.sessionListener = listener;
    }

    public void connect(String token) {
        // This stub only checks that the values are non-empty; the SDK connects to the OpenTok
        // servers and validates the token there.
        handler.post(() -> {
            if (TextUtils.isEmpty(apiKey) || TextUtils.isEmpty(sessionId)) {
                sessionListener.onError(this, new OpentokError(1005, "Invalid session id or api key"));
            } else if (TextUtils.isEmpty(token)) {
                sessionListener.onError(this, new OpentokError(1004, "Authorization failure: no token"));
            } else {
                sessionListener.onConnected(this);
            }
        });
    }

    public void publish(PublisherKit publisher) {
        // The SDK streams the publisher's media to the session; here the publisher only gets a new
        // Stream.
        publisher.publish(new Stream());
    }

    public void disconnect() {
        handler.post(() -> sessionListener.onDisconnected(this));
    }

    public static class Builder {
        private final String apiKey;
        private final String sessionId;

        public Builder(Context context, String apiKey, String sessionId) {
            this.apiKey = apiKey;
            this.sessionId = sessionId;
        }

        public Session build() {
            return new Session(apiKey, sessionId);
        }
    }

    public interface SessionListener {
        void onConnected(Session session);
        void onDisconnected(Session session);
        void onStreamReceived(Session session, Stream stream);
        void onStreamDropped(Session session, Stream stream);
        void onError(Session session, OpentokError opentokError);
    }
}
