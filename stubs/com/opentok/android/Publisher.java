/*
 * Stand-in for the OpenTok SDK's Publisher (the camera can't run here): it keeps which camera is
 * in use, and its placeholder view is the preview.
 */
package com.opentok.android;

import android.content.Context;

public class Publisher extends PublisherKit {

    public enum CameraCaptureResolution { LOW, MEDIUM, HIGH }

    public enum CameraCaptureFrameRate { FPS_1, FPS_7, FPS_15, FPS_30 }

    private static final int CAMERA_COUNT = 2;

    private int cameraId;

    private Publisher(Context context) {
        super(context);
    }

    public int getCameraId() {
        return cameraId;
    }

    public void cycleCamera() {
        cameraId = (cameraId + 1) % CAMERA_COUNT;
    }

    /**
     * Empty here; the SDK starts the camera preview.
     */
    public void startPreview() {
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Ignored, like frameRate; the SDK applies both to capture.
         */
        public Builder resolution(CameraCaptureResolution resolution) {
            return this;
        }

        public Builder frameRate(CameraCaptureFrameRate frameRate) {
            return this;
        }

        public Publisher build() {
            return new Publisher(context);
        }
    }
}
