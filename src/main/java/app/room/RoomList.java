/*
 * A live uuid plus lists of lives and rooms. Both lists default to immutable empty lists, so a
 * missing key gives an empty list rather than null.
 */
package app.room;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Collections;
import java.util.List;

import live.model.LiveRoom;

public class RoomList {

    @JSONField(name = "live_uuid")
    public String liveUuid;
    @JSONField(name = "lives")
    public List<LiveRoom> lives = Collections.emptyList();
    @JSONField(name = "rooms")
    public List<Room> rooms = Collections.emptyList();

}
