/*
 * Holds one gift message row for display. It combines the four objects passed to the constructor
 * with two view flags that are kept out of JSON binding.
 */
package app.gift.view;

import app.live.model.GiftItem;
import app.decor.UserProfile;
import app.util2.CodecUtils;
import app.chat.model.Message2;
import app.room.RoomDetail;

import com.alibaba.fastjson.annotation.JSONField;

public class GiftMessageRow {

    @JSONField(deserialize = false, serialize = false)
    public boolean isTimeVisible;

    @JSONField(deserialize = false, serialize = false)
    public boolean isRight;

    public Message2 user;
    public UserProfile message;
    public GiftItem gift;
    public RoomDetail sender;

    public GiftMessageRow(Message2 user, UserProfile message, GiftItem gift, RoomDetail sender) {
        this.user = user;
        this.message = message;
        this.gift = gift;
        this.sender = sender;
    }

    @JSONField(deserialize = false, serialize = false)
    public void checkRole(String userUuid) {
        // Sets isRight to true when the given uuid matches user.userUuid, so call this before
        // reading isRight. It dereferences user, so user must be set.
        this.isRight = CodecUtils.areEqual(userUuid, user.userUuid);
    }

    @JSONField(deserialize = false, serialize = false)
    public String getType() {
        return user.type;
    }
}
