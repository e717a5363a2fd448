/*
 * Holds a tag's text along with its text and background colours as strings.
 */
package app.gift.model;

import com.alibaba.fastjson.annotation.JSONField;

public class GiftTag {

    @JSONField(name = "text")
    public String text;

    @JSONField(name = "text_color")
    public String textColor;

    @JSONField(name = "background_color")
    public String backgroundColor;
}
