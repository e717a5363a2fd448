/*
 * Stand-in for the ByteRTC audio engine (com.ss.bytertc.engine), which no registry serves.
 * It is a device-level audio engine: this plain replacement keeps the state the app asks about
 * and lets the code run; it captures, sends and plays no audio.
 */
package com.ss.bytertc.engine;

public class UserInfo {
    private final String uid;
    private final String extraInfo;

    public UserInfo(String uid, String extraInfo) {
        this.uid = uid;
        this.extraInfo = extraInfo;
    }

    public String getUid() {
        return uid;
    }
}
