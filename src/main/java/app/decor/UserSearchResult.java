/*
 * Holds one page of user search results with its paging info and a total count. The count is a
 * primitive int and reads as 0 when absent.
 */
package app.decor;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Collections;
import java.util.List;

import paging.PageInfo;

public class UserSearchResult {
    @JSONField(name = "total_count")
    public int totalCount;
    @JSONField(name = "user_uuids")
    public PageInfo page = new PageInfo();
    @JSONField(name = "users")
    public List<UserProfile> users = Collections.emptyList();
}
