package app.background;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A magic background a gift puts on a live room: its animation, played until expireAt
 * (epoch milliseconds).
 */
public class MagicBackground {
    @JSONField(name = "uuid")
    public String uuid;
    @JSONField(name = "animation_asset_url")
    public String animationAssetUrl;
    @JSONField(name = "expire_at")
    public long expireAt;

    @JSONField(deserialize = false, serialize = false)
    public boolean isExpire() {
        return expireAt <= System.currentTimeMillis();
    }

    /**
     * Tells one background on a room from the next, also when the same one is given again.
     */
    public String uniqueId() {
        return uuid + "_" + expireAt;
    }
}
