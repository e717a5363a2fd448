/*
 * A room uuid together with a list of rooms, which defaults to an immutable empty list.
 */
package app.room;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Collections;
import java.util.List;

public class RoomGroup {

    @JSONField(name = "room_uuid")
    public String roomUuid;
    @JSONField(name = "rooms")
    public List<Room> rooms = Collections.emptyList();

}
