/*
 * Holds one leaderboard page as parsed by fastjson: the record uuids in page order, the records,
 * and the user profiles the records point to through userUuid.
 */
package livehonor;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Collections;
import java.util.List;

import app.decor.UserProfile;
import paging.PageInfo;

/**
 * A page of the honor-guest leaderboard: each record is a user's score for one streamer.
 */
public class HonorLeaderboardResponse {
    /**
     * The page info comes under the record_uuids key: its list orders the records on this page,
     * and its cursor asks for the next one.
     */
    @JSONField(name = "record_uuids")
    public PageInfo page = new PageInfo();
    @JSONField(name = "users")
    public List<UserProfile> users = Collections.emptyList();
    /**
     * Each list starts as an immutable empty list, so a reply without that key reads as empty, and
     * adding to the list throws.
     */
    @JSONField(name = "records")
    public List<Record> records = Collections.emptyList();

    public static class Record {
        @JSONField(name = "uuid")
        public String uuid;
        @JSONField(name = "user_uuid")
        public String userUuid;
        @JSONField(name = "streamer_uuid")
        public String streamerUuid;
        @JSONField(name = "score")
        public long score;
    }
}
