/*
 * Maps a task with its gift uuids and its required quantities, keyed by string.
 */
package app.live.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class TaskInfo {

    @JSONField(name = "uuid")
    public String uuid;

    @JSONField(name = "gift_uuids")
    public List<String> giftUuids = Collections.emptyList();

    @JSONField(name = "required_gift_quantities")
    public Map<String, Integer> requiredGiftQuantities = Collections.emptyMap();

    /**
     * startTime and endTime are Long rather than long, so a missing time stays null.
     */
    @JSONField(name = "start_time")
    public Long startTime;

    @JSONField(name = "end_time")
    public Long endTime;

    /**
     * rewards has no default, so it stays null when absent; its elements are untyped.
     */
    @JSONField(name = "rewards")
    public List<Object> rewards;
}
