/*
 * Maps a task uuid to a list of user uuids that keeps the JSON order; the list defaults to empty
 * and immutable.
 */
package app.live.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Collections;
import java.util.List;

public class TaskGuardLeaderboard {

    @JSONField(name = "task_uuid")
    public String taskUuid;

    @JSONField(name = "user_uuids")
    public List<String> userUuids = Collections.emptyList();
}
