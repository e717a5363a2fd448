package banner;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A banner image of the server config; tapping it opens its detail image.
 */
public class BannerItem {
    @JSONField(name = "image_uuid")
    public String imageUuid;
    @JSONField(name = "detail_image_uuid")
    public String detailImageUuid;
}
