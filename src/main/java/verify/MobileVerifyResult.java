package verify;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Answer of the old number's verification: the token that the rebind request carries.
 */
public class MobileVerifyResult {
    @JSONField(name = "token")
    public String token;
}
