package background;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A preset background a host can pick for a live.
 */
public class BackgroundImage {
    @JSONField(name = "name")
    public String name;
    @JSONField(name = "image_uuid")
    public String imageUuid;
}
