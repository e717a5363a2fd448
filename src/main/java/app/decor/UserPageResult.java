/*
 * Holds one page of user profiles with its paging info. Both fields default to non-null values.
 */
package app.decor;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Collections;
import java.util.List;

import paging.PageInfo;

public class UserPageResult {
    @JSONField(name = "user_uuids")
    public PageInfo page = new PageInfo();
    @JSONField(name = "users")
    public List<UserProfile> users = Collections.emptyList();
}
