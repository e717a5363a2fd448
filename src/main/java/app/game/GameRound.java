/*
 * A game round that links its own uuid to a live uuid and a game uuid.
 */
package app.game;

import com.alibaba.fastjson.annotation.JSONField;

public class GameRound {
    @JSONField(name = "uuid")
    public String uuid;
    @JSONField(name = "live_uuid")
    public String liveUuid;
    @JSONField(name = "game_uuid")
    public String gameUuid;
}
