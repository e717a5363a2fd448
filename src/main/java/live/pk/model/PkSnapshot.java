package live.pk.model;

import app.decor.UserProfile;
import app.room.Room;
import com.alibaba.fastjson.annotation.JSONField;
import live.model.LiveRoom;

import java.util.Collections;
import java.util.List;

/**
 * Current PK state bundle: the PK id with the related users, rooms, lives and PkProgress entries;
 * each list is empty by default.
 */
public class PkSnapshot {

    @JSONField(name = "pk_uuid")
    public String pkUuid;
    @JSONField(name = "users")
    public List<UserProfile> users = Collections.emptyList();
    @JSONField(name = "rooms")
    public List<Room> rooms = Collections.emptyList();
    @JSONField(name = "lives")
    public List<LiveRoom> lives = Collections.emptyList();
    /**
     * Each PkProgress needs processState before its stage and countdown fields hold anything but
     * their defaults.
     */
    @JSONField(name = "pks")
    public List<PkProgress> pks = Collections.emptyList();

}
