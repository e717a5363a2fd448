/*
 * Holds a user uuid with a list of user profiles. The list defaults to empty when the key is
 * absent.
 */
package app.decor;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Collections;
import java.util.List;

public class UserGroup {
    @JSONField(name = "user_uuid")
    public String userUuid;
    @JSONField(name = "users")
    public List<UserProfile> users = Collections.emptyList();
}
