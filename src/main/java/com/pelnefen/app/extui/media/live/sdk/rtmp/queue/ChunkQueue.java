/*
 * Holds outgoing RTMP messages in a blocking queue and a list, with pending and sent counters and
 * one lock object shared by every instance; no operations on them are defined here.
 */
package com.pelnefen.app.extui.media.live.sdk.rtmp.queue;

import com.pelnefen.app.extui.media.live.sdk.rtmp.packets.message.RtmpMessage;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;

public class ChunkQueue {
    private static final Object LOCK = new Object();
    private LinkedBlockingQueue<RtmpMessage> queue = new LinkedBlockingQueue<>();
    private ArrayList<RtmpMessage> chunks = new ArrayList<>();

    private int pendingCount = 0;
    private int sentCount = 0;
}
