/*
 * Left and right sides of a duel, each a user profile with its room, read by fastjson from the
 * left_ and right_ keys.
 */
package app.richtext;

import app.decor.UserProfile;
import app.room.Room;

import com.alibaba.fastjson.annotation.JSONField;

public class DuelInfo {

    @JSONField(name = "left_user")
    public UserProfile leftUser;

    @JSONField(name = "left_room")
    public Room leftRoom;

    @JSONField(name = "right_user")
    public UserProfile rightUser;

    @JSONField(name = "right_room")
    public Room rightRoom;

}
