/*
 * Fastjson model for one bill entry, binding snake_case JSON keys such as icon_uuid and
 * create_time to public fields.
 */
package billing;

import com.alibaba.fastjson.annotation.JSONField;

public class BillItem {
    @JSONField(name = "uuid")
    public String uuid;

    @JSONField(name = "title")
    public String title;

    @JSONField(name = "icon_uuid")
    public String iconUuid;

    @JSONField(name = "delta")
    public long delta;

    @JSONField(name = "create_time")
    public long createTime;
}
