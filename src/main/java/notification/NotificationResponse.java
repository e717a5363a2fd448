package notification;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Collections;
import java.util.List;

import app.decor.UserProfile;
import paging.PageInfo;

/**
 * A page of the current user's notifications, with the unlock requests and users they refer to.
 */
public class NotificationResponse {
    @JSONField(name = "notification_uuids")
    public PageInfo page = new PageInfo();
    @JSONField(name = "notifications")
    public List<Notification> notifications = Collections.emptyList();
    @JSONField(name = "unlock_requests")
    public List<UnlockRequest> unlockRequests = Collections.emptyList();
    @JSONField(name = "users")
    public List<UserProfile> users = Collections.emptyList();
}
