/*
 * Fastjson binds an animation asset URL, a background image id and a nested duel layout from their
 * keys.
 */
package app.richtext;

import com.alibaba.fastjson.annotation.JSONField;

public class AnimatedLayout {

    @JSONField(name = "animation_asset_url")
    public String animationAssetUrl;

    @JSONField(name = "content_background_image_uuid")
    public String contentBackgroundImageUuid;

    @JSONField(name = "layout")
    public DuelInfo layout;

}
