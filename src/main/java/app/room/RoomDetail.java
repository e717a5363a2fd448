/*
 * Bundles a room with its live, its host user and a game round composite.
 */
package app.room;

import com.alibaba.fastjson.annotation.JSONField;

import app.decor.UserProfile;
import app.game.GameRoundComposite;
import live.model.LiveRoom;
import live.model2.LiveComposite;

public class RoomDetail {

    @JSONField(name = "room")
    public Room room;

    @JSONField(name = "live")
    public LiveRoom live;

    /**
     * The JSON key is "host", while the field is named user.
     */
    @JSONField(name = "host")
    public UserProfile user;

    @JSONField(name = "internal_game_round_composite")
    public GameRoundComposite gameRoundComposite;

    /**
     * Copies room, live and host from a LiveComposite into the matching fields. gameRoundComposite
     * stays null, and a null src throws NullPointerException.
     */
    public static RoomDetail fromRoomInfo(LiveComposite src) {
        return new RoomDetail(
            src.room, src.live, src.host
        );
    }

    public RoomDetail(Room room, LiveRoom live, UserProfile user) {
        this.live = live;
        this.user = user;
        this.room = room;
    }

    public RoomDetail() {
    }
}
