/*
 * Fastjson model of one page of room users, with paging data under user_uuids and profiles; both
 * start non-null.
 */
package room;

import app.decor.UserProfile;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Collections;
import java.util.List;

import paging.PageInfo;

public class RoomUserPageResponse {
    @JSONField(name = "user_uuids")
    public PageInfo page = new PageInfo();

    @JSONField(name = "users")
    public List<UserProfile> users = Collections.emptyList();
}
