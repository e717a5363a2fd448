/*
 * Holds one badge level as read from JSON by fastjson, with each field bound to the snake_case key
 * in its annotation. The two gradient maps start as empty maps, so a badge read without those keys
 * still has non-null maps.
 */
package app.decor;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Collections;
import java.util.Map;

public class Badge {
    @JSONField(name = "uuid")
    public String uuid;
    @JSONField(name = "image_uuid")
    public String imageUuid;
    @JSONField(name = "series")
    public String series;
    @JSONField(name = "level")
    public int level;
    @JSONField(name = "name")
    public String name;
    @JSONField(name = "score")
    public long score;
    @JSONField(name = "level_background_color")
    public String levelBackgroundColor;
    @JSONField(name = "background_gradient_color")
    public Map<String, String> backgroundGradientColor = Collections.emptyMap();
    @JSONField(name = "border_gradient_color")
    public Map<String, String> borderGradientColor = Collections.emptyMap();
}
