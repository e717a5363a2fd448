/*
 * Scope string tied to a rich-text body preset to an empty instance.
 */
package app.richtext;

import com.alibaba.fastjson.annotation.JSONField;

public class ScopedRichText {

    @JSONField(name = "scope")
    public String scope;

    @JSONField(name = "richtext")
    public RichTextBody richText = new RichTextBody();

}
