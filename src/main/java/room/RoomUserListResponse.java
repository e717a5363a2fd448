/*
 * Fastjson model of a paged room user list with a total count, the profiles and a string-to-string
 * role map; the collections default to immutable empty ones when their keys are absent.
 */
package room;

import app.decor.UserProfile;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import paging.PageInfo;

public class RoomUserListResponse {
    @JSONField(name = "user_uuids")
    public PageInfo page = new PageInfo();

    @JSONField(name = "total_count")
    public int totalCount;

    @JSONField(name = "users")
    public List<UserProfile> users = Collections.emptyList();

    @JSONField(name = "users_room_role")
    public Map<String, String> roomRoles = Collections.emptyMap();
}
