/*
 * One request: its id, sender and recipient user ids, status string, and creation time as a long
 * defaulting to 0.
 */
package invite;

import com.alibaba.fastjson.annotation.JSONField;

public class RequestItem {

    @JSONField(name = "uuid")
    public String uuid;

    @JSONField(name = "user_uuid")
    public String userUuid;

    @JSONField(name = "to_user_uuid")
    public String toUserUuid;

    @JSONField(name = "status")
    public String status;

    @JSONField(name = "create_time")
    public long createTime;

}
