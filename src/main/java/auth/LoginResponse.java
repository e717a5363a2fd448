package auth;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A new session: its ticket, and what the user still has to complete after signing in.
 */
public class LoginResponse {
    @JSONField(name = "ticket")
    public String ticket;
    @JSONField(name = "user_info_required")
    public boolean userInfoRequired;
    @JSONField(name = "mobile_required")
    public boolean mobileRequired;
}
