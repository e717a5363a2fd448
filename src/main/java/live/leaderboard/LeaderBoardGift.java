/*
 * One gift activity entry as fastjson maps it from snake_case keys; every field is a plain string,
 * null when its key is missing, with no checks or derived values.
 */
package live.leaderboard;

import com.alibaba.fastjson.annotation.JSONField;

public class LeaderBoardGift {
    @JSONField(name = "contribution_user_uuid")
    public String contributionUserUuid;
    @JSONField(name = "desc_image_uuid")
    public String descImageUuid;
    @JSONField(name = "detail_action_url")
    public String detailActionUrl;
    @JSONField(name = "gift_uuid")
    public String giftUuid;
    @JSONField(name = "streamer_user_uuid")
    public String streamerUserUuid;
    @JSONField(name = "type")
    public String type;
}
