/*
 * Users and user badges referenced by rich text, each list preset to the immutable empty list
 * until fastjson binds the key.
 */
package app.richtext;

import app.decor.Badge;
import app.decor.UserProfile;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Collections;
import java.util.List;

public class SupportData {

    @JSONField(name = "users")
    public List<UserProfile> users = Collections.emptyList();

    @JSONField(name = "user_badges")
    public List<Badge> userBadges = Collections.emptyList();

}
