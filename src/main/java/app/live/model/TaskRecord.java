/*
 * Maps one record of a user's task, with received quantities per key and a status string.
 */
package app.live.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Map;

public class TaskRecord {

    /**
     * These are the known status values; compare them with equals, since the parsed status is a
     * different String instance.
     */
    public static String statusNotStarted = "not_started";

    public static String statusInProgress = "in_progress";

    public static String statusCompleted = "completed";

    @JSONField(name = "uuid")
    public String uuid;

    @JSONField(name = "task_uuid")
    public String taskUuid;

    @JSONField(name = "user_uuid")
    public String userUuid;

    /**
     * This map has no default, so it stays null when the key is missing.
     */
    @JSONField(name = "received_gift_quantities")
    public Map<String, Integer> receivedGiftQuantities;

    @JSONField(name = "status")
    public String status;
}
