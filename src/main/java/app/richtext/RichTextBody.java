/*
 * Rich-text code, optional bubble style, and support data preset so it is non-null when
 * support_data is absent.
 */
package app.richtext;

import com.alibaba.fastjson.annotation.JSONField;

public class RichTextBody {

    @JSONField(name = "code")
    public String code;

    @JSONField(name = "bubble")
    public BubbleStyle bubble;

    @JSONField(name = "support_data")
    public SupportData data = new SupportData();

}
