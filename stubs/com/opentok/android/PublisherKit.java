/*
 * Stand-in for the OpenTok SDK's PublisherKit (the video platform and the camera can't run here):
 * its view is a plain placeholder, and it keeps the audio and video flags it is given. Once
 * published it holds a stream, and destroy reports that stream's end.
 */
package com.opentok.android;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class PublisherKit {

    private final View view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PublisherListener publisherListener;
    private Stream stream;
    private boolean publishAudio = true;
    private boolean publishVideo = true;

    PublisherKit(Context context) {
        // A grey placeholder; the SDK's view shows the camera video.
        view = new View(context);
        view.setBackgroundColor(Color.DKGRAY);
    }

    public View getView() {
        return view;
    }

    public void setPublisherListener(PublisherListener listener) {
        this.publisherListener = listener;
    }

    public boolean getPublishAudio() {
        return publishAudio;
    }

    public void setPublishAudio(boolean publishAudio) {
        // Only stored; the SDK stops or starts sending audio.
        this.publishAudio = publishAudio;
    }

    public boolean getPublishVideo() {
        return publishVideo;
    }

    public void setPublishVideo(boolean publishVideo) {
        // Also only stored; the SDK stops or starts sending video.
        this.publishVideo = publishVideo;
    }

    void publish(Stream stream) {
        this.stream = stream;
        handler.post(() -> publisherListener.onStreamCreated(this, stream));
    }

    public void destroy() {
        if (stream != null) {
            Stream ended = stream;
            stream = null;
            handler.post(() -> publisherListener.onStreamDestroyed(this, ended));
        }
    }

    public interface PublisherListener {
        void onStreamCreated(PublisherKit publisherKit, Stream stream);
        void onStreamDestroyed(PublisherKit publisherKit, Stream stream);
        void onError(PublisherKit publisherKit, OpentokError opentokError);
    }
}
