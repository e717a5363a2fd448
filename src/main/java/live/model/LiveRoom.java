/*
 * Describes one live session as fastjson reads it, and adds derived views of it that are never
 * serialized. getPlayMode picks the active play mode from whichever current-round uuid is set.
 * getPlayModeText turns that mode into a localized label through the application context.
 * isCreator and isEnded compare the raw user uuid and status strings.
 */
package live.model;

import android.text.TextUtils;

import app.lanravel.real.App;
import app.lanravel.real.R;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Set;

public class LiveRoom {
    /**
     * Unmodifiable set built through SetUtils; a null or repeated entry would throw while the
     * class initializes.
     */
    public static final Set<String> COLIVE_TYPES = SetUtils.newSetOf("chat_room", "radio");

    @JSONField(name = "create_time")
    public Long createTime;
    @JSONField(name = "current_game_round_uuid")
    public String currentGameRoundUuid;
    @JSONField(name = "current_hat_fight_uuid")
    public String currentHatFightUuid;
    @JSONField(name = "current_pk_uuid")
    public String currentPkUuid;
    @JSONField(name = "end_time")
    public Long endTime;
    @JSONField(name = "from_room_uuid")
    public String fromRoomUuid;
    @JSONField(name = "start_time")
    public Long startTime;
    @JSONField(name = "status")
    public String status;
    @JSONField(name = "type")
    public String type;
    @JSONField(name = "user_uuid")
    public String userUuid;
    @JSONField(name = "uuid")
    public String uuid;

    /**
     * Setting deserialize and serialize to false keeps fastjson from treating these getter-like
     * methods as JSON properties.
     */
    @JSONField(deserialize = false, serialize = false)
    public Boolean allowCoLive() {
        return "chat_room".equals(this.type);
    }

    @JSONField(deserialize = false, serialize = false)
    public String getPlayMode() {
        // Checks run in the order pk, hat fight, game, so a pk uuid wins even when the other uuids
        // are also set. An empty or null uuid counts as unset, and if none is set the result is
        // null.
        if (!TextUtils.isEmpty(this.currentPkUuid)) {
            return "pk";
        }
        if (!TextUtils.isEmpty(this.currentHatFightUuid)) {
            return "hat_fight";
        }
        if (TextUtils.isEmpty(this.currentGameRoundUuid)) {
            return null;
        }
        return "game";
    }

    @JSONField(deserialize = false, serialize = false)
    public String getPlayModeText() {
        String playMode = getPlayMode();
        if (TextUtils.isEmpty(playMode)) {
            return null;
        }
        switch (playMode) {
            case "pk":
                return App.Companion.getContext().getString(R.string.live_type_pk);
            case "game":
                return App.Companion.getContext().getString(R.string.live_type_game);
            case "hat_fight":
                return App.Companion.getContext().getString(R.string.live_hat_fight);
            default:
                return null;
        }
    }

    @JSONField(deserialize = false, serialize = false)
    public Boolean isCreator(String userId) {
        String creatorUuid = this.userUuid;
        // A null userId gives FALSE; a non-null userId with a null userUuid also gives FALSE,
        // because equals(null) is false.
        if (userId == null) {
            return Boolean.FALSE;
        }
        return Boolean.valueOf(userId.equals(creatorUuid));
    }

    @JSONField(deserialize = false, serialize = false)
    public Boolean isEnded() {
        return "ended".equals(this.status);
    }
}
