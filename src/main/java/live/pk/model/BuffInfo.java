/*
 * Holds one PK buff that fastjson reads from snake_case keys, plus client-only fields that are
 * skipped in both directions. The display methods join name, side label and desc, and buffDuration
 * stays 0 until processBuffDuration is given the current time.
 */
package live.pk.model;

import android.text.SpannableStringBuilder;

import com.alibaba.fastjson.annotation.JSONField;

public class BuffInfo {
    public static String FIRST_KILL_TYPE = "first_kill";
    /**
     * Lists the type values treated as first kill; it holds just the one constant.
     */
    public static String[] FIRST_KILL_TYPES = new String[]{
            FIRST_KILL_TYPE,
    };

    @JSONField(name = "live_uuid")
    public String liveUuid;
    @JSONField(name = "name")
    public String name;
    @JSONField(name = "type")
    public String type;
    @JSONField(name = "desc")
    public String desc;
    /**
     * Compared directly with the millis passed to processBuffDuration, so both must use the same
     * clock and unit.
     */
    @JSONField(name = "end_time")
    public long endTime;

    @JSONField(serialize = false, deserialize = false)
    public long buffDuration;
    @JSONField(serialize = false, deserialize = false)
    public String roomCoverUuid;
    /**
     * True picks 我方 (our side) and false picks 对方 (other side) in both display strings.
     */
    @JSONField(serialize = false, deserialize = false)
    public boolean internalFromCurrentRoom;

    @JSONField(serialize = false, deserialize = false)
    public String displayBuffStatus() {
        SpannableStringBuilder b = new SpannableStringBuilder();
        // Parts are joined with no separator, e.g. name "A", desc "B" on our side gives "A我方B".
        b.append(name).append(internalFromCurrentRoom ? "我方" : "对方").append(desc);
        return b.toString();
    }


    @JSONField(serialize = false, deserialize = false)
    public String displayBuffFloat() {
        SpannableStringBuilder b = new SpannableStringBuilder();
        // Same text as the status string, with a full-width comma after the name.
        b.append(name).append("，").append(internalFromCurrentRoom ? "我方" : "对方").append(desc);
        return b.toString();
    }

    @JSONField(serialize = false, deserialize = false)
    public void processBuffDuration(long currentMillis) {
        // Remaining time is clamped at zero, e.g. endTime 5000 and now 7000 give 0, not -2000.
        buffDuration = Math.max(endTime - currentMillis, 0);
    }
}
