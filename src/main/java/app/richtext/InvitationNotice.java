/*
 * Pairs the sending and receiving user profiles with the invitation record they share, bound from
 * user, to_user and invitation.
 */
package app.richtext;

import app.decor.UserProfile;
import invite.InvitationItem;

import com.alibaba.fastjson.annotation.JSONField;

public class InvitationNotice {

    @JSONField(name = "user")
    public UserProfile user;

    @JSONField(name = "to_user")
    public UserProfile toUser;

    @JSONField(name = "invitation")
    public InvitationItem invitation;

}
