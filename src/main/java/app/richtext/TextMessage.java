/*
 * Single-field payload that fastjson fills from the text key.
 */
package app.richtext;

import com.alibaba.fastjson.annotation.JSONField;

public class TextMessage {

    @JSONField(name = "text")
    public String text;

}
