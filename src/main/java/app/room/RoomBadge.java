/*
 * Badge holding a uuid, a border image uuid and an Image. The image starts as a new Image, so it
 * is non-null when its key is missing.
 */
package app.room;

import com.alibaba.fastjson.annotation.JSONField;

import media.Image;

public class RoomBadge {

    @JSONField(name = "uuid")
    public String uuid;
    @JSONField(name = "cover_border_image_uuid")
    public String coverBorderImageUuid;
    @JSONField(name = "image")
    public Image image = new Image();

}
