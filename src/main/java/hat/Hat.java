package hat;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One tier of a hat fight: the hat a streamer wears once the score reaches minScore.
 */
public class Hat {
    @JSONField(name = "uuid")
    public String uuid;
    @JSONField(name = "name")
    public String name;
    @JSONField(name = "thumb_image_uuid")
    public String thumbImageUuid;
    @JSONField(name = "min_score")
    public long minScore;
}
