/*
 * Holds the name and avatar id of a guarded user, read from JSON.
 */
package app.decor;

import com.alibaba.fastjson.annotation.JSONField;

public class GuardedUserData {
    @JSONField(name = "name")
    public String name;
    @JSONField(name = "avatar_uuid")
    public String avatarUuid;
}
