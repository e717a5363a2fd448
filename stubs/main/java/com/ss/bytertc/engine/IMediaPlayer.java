/*
 * Stand-in for the ByteRTC audio engine (com.ss.bytertc.engine), which no registry serves.
 * It is a device-level audio engine: this plain replacement keeps the state the app asks about
 * and lets the code run; it captures, sends and plays no audio.
 */
package com.ss.bytertc.engine;

import android.os.SystemClock;

import com.ss.bytertc.engine.data.PlayerState;

/** Background music mixed into the published stream. Position follows the clock while playing. */
public class IMediaPlayer {
    private String filePath;
    private PlayerState state = PlayerState.IDLE;
    private long startedAt;
    private long playedMs;
    private int volume = 100;

    /** Returns 0 on success, -1 when there is no file. */
    public int open(String filePath) {
        if (filePath == null || !new java.io.File(filePath).exists()) {
            return -1;
        }
        this.filePath = filePath;
        playedMs = 0;
        state = PlayerState.PRELOADED;
        return 0;
    }

    public int start() {
        if (filePath == null) {
            return -1;
        }
        startedAt = SystemClock.uptimeMillis();
        state = PlayerState.PLAYING;
        return 0;
    }

    public int pause() {
        if (state == PlayerState.PLAYING) {
            playedMs += SystemClock.uptimeMillis() - startedAt;
            state = PlayerState.PAUSED;
        }
        return 0;
    }

    public int resume() {
        if (state == PlayerState.PAUSED) {
            startedAt = SystemClock.uptimeMillis();
            state = PlayerState.PLAYING;
        }
        return 0;
    }

    public int stop() {
        filePath = null;
        playedMs = 0;
        state = PlayerState.STOPPED;
        return 0;
    }

    /** Milliseconds played so far. */
    public int getPosition() {
        long position = playedMs;
        if (state == PlayerState.PLAYING) {
            position += SystemClock.uptimeMillis() - startedAt;
        }
        return (int) position;
    }

    /** The engine decodes nothing here, so it knows no duration: 0. */
    public int getTotalDuration() {
        return 0;
    }

    public int setVolume(int volume) {
        this.volume = volume;
        return 0;
    }
}
