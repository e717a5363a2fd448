/*
 * Holds background asset and style strings with a rich-text body that stays non-null when the
 * richtext key is absent.
 */
package app.richtext;

import com.alibaba.fastjson.annotation.JSONField;

public class BackgroundStyle {

    @JSONField(name = "background_assets_url")
    public String backgroundAssetsUrl;

    @JSONField(name = "background_style")
    public String backgroundStyle;

    @JSONField(name = "richtext")
    public RichTextBody richText = new RichTextBody();

}
