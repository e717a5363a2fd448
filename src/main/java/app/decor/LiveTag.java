/*
 * Holds a live tag id and its image. The image defaults to a new Image rather than null.
 */
package app.decor;

import com.alibaba.fastjson.annotation.JSONField;

import media.Image;

public class LiveTag {
    @JSONField(name = "uuid")
    public String uuid;
    @JSONField(name = "image")
    public Image image = new Image();
}
