/*
 * One page of games. The PageInfo is read from the "game_uuids" key, and both fields start
 * non-null.
 */
package app.game;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Collections;
import java.util.List;

import paging.PageInfo;

public class GameList {
    @JSONField(name = "game_uuids")
    public PageInfo page = new PageInfo();

    @JSONField(name = "games")
    public List<Game> games = Collections.emptyList();
}
