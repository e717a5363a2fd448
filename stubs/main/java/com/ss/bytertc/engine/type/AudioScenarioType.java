/*
 * Stand-in for the ByteRTC audio engine (com.ss.bytertc.engine), which no registry serves.
 * It is a device-level audio engine: this plain replacement keeps the state the app asks about
 * and lets the code run; it captures, sends and plays no audio.
 */
package com.ss.bytertc.engine.type;

public enum AudioScenarioType {
    AUDIO_SCENARIO_MUSIC,
    AUDIO_SCENARIO_MEDIA
}
