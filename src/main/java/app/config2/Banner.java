/*
 * Title, description and a BannerAction, parsed by fastjson from same-named JSON keys.
 */
package app.config2;

import com.alibaba.fastjson.annotation.JSONField;

public class Banner {
    @JSONField(name = "title")
    public String title;
    @JSONField(name = "desc")
    public String desc;
    @JSONField(name = "action")
    public BannerAction action;
}
