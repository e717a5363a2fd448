/*
 * Parsed by fastjson from one reply into flat lists: the page under message_uuids gives the
 * message order and the cursor for the next older page, and each other list holds what the
 * messages point to.
 */
package message;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Collections;
import java.util.List;

import app.chat.model.Message2;
import app.decor.UserProfile;
import app.live.model.GiftItem;
import app.room.Room;
import live.model.LiveRoom;
import paging.PageInfo;

/**
 * A page of one chat's messages, with the users, gifts, lives, rooms and threads they refer to.
 */
public class MessagePage {
    @JSONField(name = "message_uuids")
    public PageInfo page = new PageInfo();
    /**
     * Every list starts as an immutable empty list, so a reply without that key reads as empty,
     * and adding to the list throws.
     */
    @JSONField(name = "messages")
    public List<Message2> messages = Collections.emptyList();
    @JSONField(name = "users")
    public List<UserProfile> users = Collections.emptyList();
    @JSONField(name = "gifts")
    public List<GiftItem> gifts = Collections.emptyList();
    @JSONField(name = "lives")
    public List<LiveRoom> lives = Collections.emptyList();
    @JSONField(name = "rooms")
    public List<Room> rooms = Collections.emptyList();
    @JSONField(name = "message_threads")
    public List<MessageThread> messageThreads = Collections.emptyList();
}
