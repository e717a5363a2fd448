package unlock;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

import notification.UnlockRequest;

/**
 * One page of unlock requests (GET /v1/user/unlock-requests/to-user/{uuid}); an empty list means
 * nothing is pending.
 */
public class PageResponse {
    @JSONField(name = "requests")
    public List<UnlockRequest> requests = new ArrayList<>();
    @JSONField(name = "cursor")
    public String cursor;
}
