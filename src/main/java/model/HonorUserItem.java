package model;

import com.alibaba.fastjson.annotation.JSONField;

import app.decor.UserProfile;
import honor.LiveLevelInfo;

/**
 * A user with the user's honor-guest level, as one row of the honor list.
 */
public class HonorUserItem {
    @JSONField(name = "user")
    public UserProfile user;
    @JSONField(name = "level")
    public LiveLevelInfo level;

    public HonorUserItem(UserProfile user, LiveLevelInfo level) {
        this.user = user;
        this.level = level;
    }

    /**
     * Lets fastjson build an empty instance before setting fields.
     */
    public HonorUserItem() {
    }
}
