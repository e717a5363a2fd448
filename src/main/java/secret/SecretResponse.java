package secret;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's secrets as the server lists them: every stored version keyed by uuid, and secretUuid
 * naming the one in force.
 */
public class SecretResponse {
    @JSONField(name = "secret_uuid")
    public String secretUuid;
    @JSONField(name = "secrets")
    public List<Entry> secrets = new ArrayList<>();

    /**
     * A listed secret with the uuid it is stored under.
     */
    public static class Entry extends UserSecret {
        @JSONField(name = "uuid")
        public String uuid;
    }
}
