/*
 * Holds one decoration as read from JSON, plus the special honor guest decoration built in code.
 * createAlvoVanDecoration fills one by level, and isAlvoVan recognises it by its type. The
 * annotations on isAlvoVan keep fastjson from reading or writing it as a property. UserProfile
 * holds a list of these and picks them apart by type.
 */
package app.decor;

import app.lanravel.real.R;

import com.alibaba.fastjson.annotation.JSONField;

import app.util2.CodecUtils;

public class Decoration {
    @JSONField(name = "uuid")
    public String uuid;
    @JSONField(name = "image_uuid")
    public String imageUuid;
    @JSONField(name = "type")
    public String type;
    @JSONField(name = "name")
    public String name;
    @JSONField(name = "animation_asset_url")
    public String animationAssetUrl;
    @JSONField(name = "content_animation_asset_url")
    public String contentAnimationAssetUrl;
    @JSONField(name = "background_animation_asset_url")
    public String backgroundAnimationAssetUrl;
    @JSONField(name = "text_background_image_uuid")
    public String textBackgroundImageUuid;
    @JSONField(name = "guarded_user_data")
    public GuardedUserData userGuardStreamer;

    /**
     * These two fields carry the "internal_" prefix and are filled in code, as
     * createAlvoVanDecoration does for the image resource id.
     */
    @JSONField(name = "internal_image_resource_id")
    public Integer internalImageResourceId;
    @JSONField(name = "internal_expire_time")
    public Long internalExpireTime;

    /**
     * Builds the honor guest decoration for a level string. The uuid and type are always set. The
     * name, animation asset, text background id and drawable are set only for the three known
     * levels.
     */
    public static Decoration createAlvoVanDecoration(String liveAlvoVanLevel) {
        Decoration decoration = new Decoration();
        decoration.uuid = "honor_guest";
        // isAlvoVan matches on this type, so the two must stay in step.
        decoration.type = "internal_honor_guest";
        // A Java switch on a null String throws NullPointerException, so callers must pass a
        // non-null level. For example, "level_2" gets the name "level_2" and the asset path ending
        // in level_2.pag.
        switch (liveAlvoVanLevel) {
            case "level_1":
                decoration.name = "level_1";
                decoration.animationAssetUrl = "assets://live_honor_guest_effect_level_1.pag";
                decoration.textBackgroundImageUuid = "level_1_text_background_image_uuid";
                // All three levels use this same drawable. Only the name, asset path and text
                // background id differ between them.
                decoration.internalImageResourceId = R.drawable.ic_live_honor_guest_effect_text;
                break;
            case "level_2":
                decoration.name = "level_2";
                decoration.animationAssetUrl = "assets://live_honor_guest_effect_level_2.pag";
                decoration.textBackgroundImageUuid = "level_2_text_background_image_uuid";
                decoration.internalImageResourceId = R.drawable.ic_live_honor_guest_effect_text;
                break;
            case "level_3":
                decoration.name = "level_3";
                decoration.animationAssetUrl = "assets://live_honor_guest_effect_level_3.pag";
                decoration.textBackgroundImageUuid = "level_3_text_background_image_uuid";
                decoration.internalImageResourceId = R.drawable.ic_live_honor_guest_effect_text;
                break;
            // An unknown level leaves name, animation and image fields null. Because type is still
            // set, isAlvoVan still returns true for it.
            default:
                break;
        }

        return decoration;
    }

    /**
     * True only for decorations carrying the type that createAlvoVanDecoration sets.
     */
    @JSONField(deserialize = false, serialize = false)
    public Boolean isAlvoVan() {
        return CodecUtils.areEqual(type, "internal_honor_guest");
    }
}
