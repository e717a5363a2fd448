/*
 * One page of room members: the PageInfo from the "user_uuids" key, the user profiles, and a map
 * from string key to role string. The collections default to immutable empty instances.
 */
package app.room;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.decor.UserProfile;
import paging.PageInfo;

public class RoomMemberList {

    @JSONField(name = "user_uuids")
    public PageInfo page = new PageInfo();
    @JSONField(name = "users")
    public List<UserProfile> users = Collections.emptyList();
    @JSONField(name = "user_roles")
    public Map<String, String> userRoleMap = Collections.emptyMap();

}
