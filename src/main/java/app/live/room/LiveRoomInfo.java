package app.live.room;

import app.decor.UserProfile;

import app.gift.model.UserBoxes;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import level.GuestLevelInfo;

/**
 * Room state keyed by string ids. Every collection defaults to empty, so a key missing from the
 * JSON leaves it non-null. alvoVanPosition has no default and stays null when absent.
 */
public class LiveRoomInfo {
    @JSONField(name = "rtc_user_uuids")
    public Map<String, String> rtcUserUuids = Collections.emptyMap();
    @JSONField(name = "user_stream_banned")
    public Map<String, Boolean> userStreamBanned = Collections.emptyMap();
    @JSONField(name = "user_positions")
    public Map<String, Integer> userPositions = Collections.emptyMap();
    @JSONField(name = "user_enabled_gift_box_uuids")
    public List<UserBoxes> userEnabledGiftBoxUuids = Collections.emptyList();
    @JSONField(name = "user_scores")
    public Map<String, Long> userScores = Collections.emptyMap();
    @JSONField(name = "users")
    public List<UserProfile> users = Collections.emptyList();
    @JSONField(name = "honor_guest_position")
    public Integer alvoVanPosition;
    @JSONField(name = "users_room_role")
    public Map<String, String> usersRoomRole = Collections.emptyMap();
    @JSONField(name = "related_honor_guest_streamer_levels")
    public List<GuestLevelInfo> alvoVanLevels = Collections.emptyList();
}
