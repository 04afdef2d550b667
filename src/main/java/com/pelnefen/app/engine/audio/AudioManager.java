package com.pelnefen.app.engine.audio;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The audios of the running mini app: the background music player, and the audio instances it
 * creates by id.
 */
public class AudioManager {
    private final AtomicInteger ids = new AtomicInteger();
    private final Map<String, AudioPlayer> instances = new HashMap<>();
    private AudioPlayer musicPlayer;

    public synchronized AudioPlayer getMusicPlayer() {
        if (musicPlayer == null) {
            musicPlayer = new AudioPlayer();
        }
        return musicPlayer;
    }

    /** A new audio instance; its id. */
    public synchronized String createInstance() {
        String id = String.valueOf(ids.incrementAndGet());
        instances.put(id, new AudioPlayer());
        return id;
    }

    public synchronized AudioPlayer getInstance(String audioId) {
        return instances.get(audioId);
    }

    /** Releases an instance; false when there is none of that id. */
    public synchronized boolean destroyInstance(String audioId) {
        AudioPlayer player = instances.remove(audioId);
        if (player == null) {
            return false;
        }
        player.release();
        return true;
    }

    public synchronized void release() {
        for (AudioPlayer player : instances.values()) {
            player.release();
        }
        instances.clear();
        if (musicPlayer != null) {
            musicPlayer.release();
            musicPlayer = null;
        }
    }
}
