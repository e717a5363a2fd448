/*
 * Stand-in for the ByteRTC audio engine (com.ss.bytertc.engine), which no registry serves.
 * It is a device-level audio engine: this plain replacement keeps the state the app asks about
 * and lets the code run; it captures, sends and plays no audio.
 */
package com.ss.bytertc.engine;

import com.ss.bytertc.engine.data.ForwardStreamInfo;
import com.ss.bytertc.engine.handler.IRTCRoomEventHandler;
import com.ss.bytertc.engine.type.MediaStreamType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RTCRoom {
    private final String roomId;
    private IRTCRoomEventHandler handler;
    private UserInfo user;
    private boolean joined;
    private boolean visible = true;
    private boolean publishing;
    private final Set<String> subscribed = new HashSet<>();
    private final List<ForwardStreamInfo> forwards = new ArrayList<>();

    RTCRoom(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRTCRoomEventHandler(IRTCRoomEventHandler handler) {
        this.handler = handler;
    }

    /** Joins at once and reports room state 0 (joined) to the handler. */
    public int joinRoom(String token, UserInfo userInfo, RTCRoomConfig config) {
        if (userInfo == null || userInfo.getUid() == null || userInfo.getUid().isEmpty()) {
            return -1;
        }
        user = userInfo;
        joined = true;
        if (handler != null) {
            handler.onRoomStateChanged(roomId, userInfo.getUid(), 0, "{}");
        }
        return 0;
    }

    public int leaveRoom() {
        joined = false;
        publishing = false;
        subscribed.clear();
        forwards.clear();
        return 0;
    }

    public void destroy() {
        leaveRoom();
        handler = null;
    }

    public int setUserVisibility(boolean visible) {
        this.visible = visible;
        return 0;
    }

    /** Publishing needs a joined room in which the user is visible. */
    public int publishStream(MediaStreamType type) {
        if (!joined || !visible) {
            return -1;
        }
        publishing = true;
        return 0;
    }

    public int unpublishStream(MediaStreamType type) {
        publishing = false;
        return 0;
    }

    public void subscribeStream(String uid, MediaStreamType type) {
        subscribed.add(uid);
    }

    public void unsubscribeStream(String uid, MediaStreamType type) {
        subscribed.remove(uid);
    }

    public int startForwardStreamToRooms(List<ForwardStreamInfo> rooms) {
        if (!joined || rooms == null || rooms.isEmpty()) {
            return -1;
        }
        forwards.clear();
        forwards.addAll(rooms);
        return 0;
    }

    public void stopForwardStreamToRooms() {
        forwards.clear();
    }
}
