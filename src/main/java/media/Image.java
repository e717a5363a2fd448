package media;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * An image stored on the server, by uuid, with its size in pixels.
 */
public class Image {
    @JSONField(name = "uuid")
    public String uuid;
    @JSONField(name = "width")
    public int width;
    @JSONField(name = "height")
    public int height;
    /**
     * The review state of an image or clip a user put up: "pending", "passed" or "failed".
     */
    @JSONField(name = "review_status")
    public String reviewStatus;

    @JSONField(deserialize = false, serialize = false)
    public boolean isPassed() {
        return "passed".equals(reviewStatus);
    }

    /** Width over height, or null while either side is unknown. */
    @JSONField(deserialize = false, serialize = false)
    public Float ratio() {
        return width > 0 && height > 0 ? (float) width / height : null;
    }
}
