/*
 * Holds one page of users and their level entries as parsed by fastjson; page and both lists start
 * non-null, so a reply lacking those keys leaves empty values rather than null.
 */
package level;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Collections;
import java.util.List;

import app.decor.UserProfile;
import honor.LiveLevelInfo;
import paging.PageInfo;

/**
 * A page of users with their honor-guest levels.
 */
public class LiveLevelResponse {
    @JSONField(name = "user_uuids")
    public PageInfo page = new PageInfo();
    @JSONField(name = "users")
    public List<UserProfile> users = Collections.emptyList();
    @JSONField(name = "levels")
    public List<LiveLevelInfo> levels = Collections.emptyList();
}
