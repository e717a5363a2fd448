/*
 * Stand-in for the ByteRTC audio engine (com.ss.bytertc.engine), which no registry serves.
 * It is a device-level audio engine: this plain replacement keeps the state the app asks about
 * and lets the code run; it captures, sends and plays no audio.
 */
package com.ss.bytertc.engine;

import android.content.Context;

import com.ss.bytertc.engine.type.AudioScenarioType;

public class RTCVideo {
    private static RTCVideo instance;

    private boolean audioCapturing;
    private AudioScenarioType audioScenario = AudioScenarioType.AUDIO_SCENARIO_MEDIA;
    private final IMediaPlayer mediaPlayer = new IMediaPlayer();

    private RTCVideo() {
    }

    /** One engine per process: a second call returns the engine already made. */
    public static synchronized RTCVideo createRTCVideo(Context context) {
        if (instance == null) {
            instance = new RTCVideo();
        }
        return instance;
    }

    public static synchronized void destroyRTCVideo() {
        if (instance != null) {
            instance.audioCapturing = false;
            instance.mediaPlayer.stop();
            instance = null;
        }
    }

    /** Returns null for an empty room id, as the engine does. */
    public RTCRoom createRTCRoom(String roomId) {
        if (roomId == null || roomId.isEmpty()) {
            return null;
        }
        return new RTCRoom(roomId);
    }

    public void startAudioCapture() {
        audioCapturing = true;
    }

    public void stopAudioCapture() {
        audioCapturing = false;
    }

    public void setAudioScenario(AudioScenarioType scenario) {
        audioScenario = scenario;
    }

    public IMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }
}
