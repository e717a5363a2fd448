/*
 * Maps a page of task records, keyed by record uuids, together with lists of tasks, users, gifts
 * and streamer-guard pairs. Every list starts as an immutable empty list and the page as a new
 * PageInfo, so missing keys leave them empty.
 */
package app.live.model;

import com.alibaba.fastjson.annotation.JSONField;

import app.decor.UserProfile;
import app.gift.model.Gift;
import paging.PageInfo;

import java.util.Collections;
import java.util.List;

public class StreamerGuardResponse {

    @JSONField(name = "record_uuids")
    public PageInfo page = new PageInfo();

    @JSONField(name = "records")
    public List<TaskRecord> records = Collections.emptyList();

    @JSONField(name = "tasks")
    public List<TaskInfo> tasks = Collections.emptyList();

    @JSONField(name = "users")
    public List<UserProfile> users = Collections.emptyList();

    @JSONField(name = "gifts")
    public List<Gift> gifts = Collections.emptyList();

    @JSONField(name = "streamer_topmost_guard_users")
    public List<StreamerGuard> streamerTopmostGuardUsers = Collections.emptyList();
}
