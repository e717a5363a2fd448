package banner;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Collections;
import java.util.List;

import app.banner.Banner;

/**
 * The banners of a live session: the large ones (a) and the small ones (b).
 */
public class LiveSessionBanner {
    @JSONField(name = "a_banners")
    public List<Banner> aBanners = Collections.emptyList();
    @JSONField(name = "b_banners")
    public List<Banner> bBanners = Collections.emptyList();
}
