/*
 * Action attached to a Banner: a title, a URL and a loginRequired flag that stays false when its
 * key is missing.
 */
package app.config2;

import com.alibaba.fastjson.annotation.JSONField;

public class BannerAction {
    @JSONField(name = "title")
    public String title;
    @JSONField(name = "url")
    public String url;
    @JSONField(name = "login_required")
    public boolean loginRequired;
}
