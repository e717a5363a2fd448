/*
 * Maps task guard data: paged task records with task, user and gift lists, a topmost guard user
 * uuid, a user uuid, and per-task guard leaderboards. Collections default to immutable empty
 * values and the page to a new PageInfo; the two uuid strings stay null when absent.
 */
package app.live.model;

import com.alibaba.fastjson.annotation.JSONField;

import app.decor.UserProfile;
import app.gift.model.Gift;
import paging.PageInfo;

import java.util.Collections;
import java.util.List;

public class TaskGuardResponse {

    @JSONField(name = "topmost_guard_user_uuid")
    public String topmostGuardUserUuid;

    @JSONField(name = "user_uuid")
    public String userUuid;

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

    @JSONField(name = "task_guard_leaderboards")
    public List<TaskGuardLeaderboard> taskGuardLeaderboards = Collections.emptyList();
}
