/*
 * Binds paging info, the invitations and the user profiles; both lists start as immutable empty
 * lists.
 */
package invite;

import app.decor.UserProfile;
import paging.PageInfo;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Collections;
import java.util.List;

/**
 * Page of invitations together with the users they refer to.
 */
public class InvitationList {

    /**
     * Paging info is read from the invitation_uuids key and starts as a fresh PageInfo when the
     * key is absent.
     */
    @JSONField(name = "invitation_uuids")
    public PageInfo page = new PageInfo();

    @JSONField(name = "invitations")
    public List<InvitationItem> invitations = Collections.emptyList();

    @JSONField(name = "users")
    public List<UserProfile> users = Collections.emptyList();

}
