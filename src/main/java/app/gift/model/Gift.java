/*
 * Models one gift from the gift list endpoints and rebuilds a page of gifts in server order.
 * parseList turns a response into a GiftCollection, indexes its gifts by uuid, then walks the
 * page's uuid list. The type helpers and allowContinuousClick() are kept out of JSON binding and
 * only read parsed fields.
 */
package app.gift.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ResponseParser;
import okhttp3.Response;

import app.live.model.GiftItem;
import app.util2.CodecUtils;

public class Gift extends GiftItem {

    /**
     * Differs from ALL_TYPES by including magic_background and leaving out internal_box. Otherwise
     * both arrays keep the same order.
     */
    public static final String[] VISIBLE_TYPES = {
            "common",
            "flying",
            "confession",
            "confession_mini",
            "honor_guest",
            "magic_background"
    };

    public static final String[] ALL_TYPES = {
            "common",
            "internal_box",
            "flying",
            "confession",
            "confession_mini",
            "honor_guest"
    };

    @JSONField(name = "priority")
    public int priority;

    @JSONField(name = "level")
    public String level;

    @JSONField(name = "type")
    public String type;

    @JSONField(name = "tags")
    public List<GiftTag> tags = Collections.emptyList();

    @JSONField(name = "allow_continuous_click")
    public Boolean allowContinuousClick;

    @JSONField(name = "animation_asset_url")
    public String animationAssetUrl;

    @JSONField(name = "duration")
    public long duration;

    @JSONField(name = "desc_image_uuid")
    public String descImageUuid;

    @JSONField(name = "detail_action_url")
    public String detailActionUrl;

    public String payMode = "paid";

    /**
     * The gifts (or gift boxes) of a list response, in the order of its page.
     */
    public static List<Gift> parseList(Response response) {
        GiftCollection collection = ResponseParser.INSTANCE.parseOrThrow(response, GiftCollection.class);
        // Indexing by uuid lets the page list, not the order of the gifts array, decide the result
        // order. If two gifts share a uuid, the later one wins.
        Map<String, Gift> byUuid = new HashMap<>();
        for (Gift gift : collection.gifts) {
            byUuid.put(gift.uuid, gift);
        }
        List<Gift> gifts = new ArrayList<>();
        // Each uuid in the page list yields its gift, and uuids with no matching gift are skipped.
        // A uuid listed twice yields the same gift twice. For gifts [A, B] and page list [B, C,
        // A], the result is [B, A].
        for (String uuid : collection.page.list) {
            Gift gift = byUuid.get(uuid);
            if (gift != null) {
                gifts.add(gift);
            }
        }
        return gifts;
    }

    @JSONField(deserialize = false, serialize = false)
    public boolean allowContinuousClick() {
        // A missing allow_continuous_click leaves the field null, which counts as false here.
        return  Boolean.TRUE.equals(allowContinuousClick);
    }

    @JSONField(deserialize = false, serialize = false)
    public boolean isTypeBox() {
        return CodecUtils.areEqual(type, "internal_box");
    }

    @JSONField(deserialize = false, serialize = false)
    public boolean isTypeConfession() {
        return CodecUtils.areEqual(type, "confession");
    }

    @JSONField(deserialize = false, serialize = false)
    public boolean isTypeFlying() {
        return CodecUtils.areEqual(type, "flying");
    }

    @JSONField(deserialize = false, serialize = false)
    public boolean isTypeAlvoVan() {
        return CodecUtils.areEqual(type, "honor_guest");
    }

    @JSONField(deserialize = false, serialize = false)
    public boolean isTypeMagicBackground() {
        return CodecUtils.areEqual(type, "magic_background");
    }
}
