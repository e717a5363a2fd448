/*
 * Room fields mapped by fastjson from snake_case keys.
 */
package app.room;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class Room {

    @JSONField(name = "uuid")
    public String uuid;
    @JSONField(name = "name")
    public String name;
    @JSONField(name = "code")
    public String code;
    @JSONField(name = "cover_uuid")
    public String coverUuid;
    @JSONField(name = "announcement")
    public String announcement;
    @JSONField(name = "current_live_uuid")
    public String currentLiveUuid;
    @JSONField(name = "background_image_uuid")
    public String backgroundImageUuid;
    /**
     * This is a primitive boolean, so it reads false when the key is absent.
     */
    @JSONField(name = "is_following")
    public boolean isFollowing;
    /**
     * Unlike the list defaults elsewhere, tags has no initializer. It is null when the payload
     * omits it, so check it before iterating.
     */
    @JSONField(name = "tags")
    public List<RoomBadge> tags;
}
