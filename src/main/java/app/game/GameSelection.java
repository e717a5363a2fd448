/*
 * A selected game uuid alongside a list of games, which defaults to an immutable empty list.
 */
package app.game;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Collections;
import java.util.List;

public class GameSelection {

    @JSONField(name = "game_uuid")
    public String gameUuid;

    @JSONField(name = "games")
    public List<Game> games = Collections.emptyList();

}
