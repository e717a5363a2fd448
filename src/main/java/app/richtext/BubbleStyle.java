/*
 * Bubble image id and text color string, bound by fastjson from image_uuid and text_color.
 */
package app.richtext;

import com.alibaba.fastjson.annotation.JSONField;

public class BubbleStyle {

    @JSONField(name = "image_uuid")
    public String imageUuid;

    @JSONField(name = "text_color")
    public String textColor;

}
