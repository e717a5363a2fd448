package search;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Collections;
import java.util.List;

import app.decor.UserProfile;
import app.room.Room;
import live.model.LiveRoom;
import paging.PageInfo;

/**
 * What a search found: users and rooms in ranked order, with the lives the rooms have.
 */
public class SearchResponse {
    @JSONField(name = "user_uuids")
    public PageInfo userPage = new PageInfo();
    @JSONField(name = "room_uuids")
    public PageInfo roomPage = new PageInfo();
    @JSONField(name = "users")
    public List<UserProfile> users = Collections.emptyList();
    @JSONField(name = "rooms")
    public List<Room> rooms = Collections.emptyList();
    @JSONField(name = "lives")
    public List<LiveRoom> lives = Collections.emptyList();
}
