/*
 * Stand-in for the OpenTok SDK's Stream (the video platform can't run here): a stream with its
 * own id.
 */
package com.opentok.android;

import java.util.UUID;

public class Stream {

    /**
     * Random, not assigned by OpenTok.
     */
    private final String streamId = UUID.randomUUID().toString();

    public String getStreamId() {
        return streamId;
    }
}
