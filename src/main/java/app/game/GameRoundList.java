/*
 * Rounds and games returned together as two separate lists, each an immutable empty list when its
 * key is absent.
 */
package app.game;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Collections;
import java.util.List;

public class GameRoundList {
    @JSONField(name = "game_rounds")
    public List<GameRound> gameRounds = Collections.emptyList();

    @JSONField(name = "games")
    public List<Game> games = Collections.emptyList();
}
