/*
 * Pairs a game round uuid with its Game. The empty constructor lets fastjson build the object, and
 * the two-argument one is for direct creation.
 */
package app.game;

import com.alibaba.fastjson.annotation.JSONField;

public class GameRoundComposite {

    @JSONField(name = "game_round_uuid")
    public String gameRoundUuid;

    @JSONField(name = "game")
    public Game game;

    public GameRoundComposite(String gameRoundUuid, Game game) {
        this.gameRoundUuid = gameRoundUuid;
        this.game = game;
    }

    public GameRoundComposite() {
    }
}
