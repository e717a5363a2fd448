/*
 * Bundles a live, its host and its room into one object that fastjson maps by the annotated keys.
 * Two more fields carry a game round and a magic background.
 */
package live.model2;

import com.alibaba.fastjson.annotation.JSONField;

import app.background.MagicBackground;
import app.decor.UserProfile;
import app.game.GameRoundComposite;
import app.room.Room;
import live.model.LiveRoom;

/**
 * A live with its host and the room it streams from, as one screen shows them.
 */
public class LiveComposite {

    @JSONField(name = "live")
    public LiveRoom live;

    @JSONField(name = "host")
    public UserProfile host;

    @JSONField(name = "room")
    public Room room;

    @JSONField(name = "internal_game_round_composite")
    public GameRoundComposite gameRoundComposite;

    @JSONField(name = "internal_magic_background")
    public MagicBackground magicBackground;

    /**
     * Sets only the three core fields; the game round and the magic background stay null until
     * assigned.
     */
    public LiveComposite(LiveRoom live, UserProfile host, Room room) {
        this.live = live;
        this.host = host;
        this.room = room;
    }

    /**
     * Leaves every field null for fastjson to fill from the JSON keys.
     */
    public LiveComposite() {
    }
}
