/*
 * A page of requests with the user profiles they mention; paging info comes from request_uuids and
 * starts as a fresh PageInfo, and both lists start immutable and empty.
 */
package invite;

import app.decor.UserProfile;
import paging.PageInfo;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Collections;
import java.util.List;

public class RequestList {

    @JSONField(name = "request_uuids")
    public PageInfo page = new PageInfo();

    @JSONField(name = "users")
    public List<UserProfile> users = Collections.emptyList();

    @JSONField(name = "requests")
    public List<RequestItem> requests = Collections.emptyList();

}
