package app.chat.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * An audio clip stored on the server: its uuid, the url it plays from and its length in
 * milliseconds.
 */
public class AudioContent {
    @JSONField(name = "uuid")
    public String uuid;
    @JSONField(name = "url")
    public String url;
    @JSONField(name = "duration")
    public long duration;
    /**
     * The review state of an image or clip a user put up: "pending", "passed" or "failed".
     */
    @JSONField(name = "review_status")
    public String reviewStatus;

    @JSONField(deserialize = false, serialize = false)
    public boolean isPassed() {
        return "passed".equals(reviewStatus);
    }

    @JSONField(deserialize = false, serialize = false)
    public boolean isFailed() {
        return "failed".equals(reviewStatus);
    }
}
