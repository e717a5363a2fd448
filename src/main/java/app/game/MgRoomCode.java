/*
 * A code plus a room id, which is read from the "room_id" key into mgRoomId.
 */
package app.game;

import com.alibaba.fastjson.annotation.JSONField;

public class MgRoomCode {

    @JSONField(name = "room_id")
    public String mgRoomId;
    @JSONField(name = "code")
    public String code;
}
