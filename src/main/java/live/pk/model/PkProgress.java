package live.pk.model;

import app.util3.CollectionUtilsKt;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Collections;
import java.util.List;

/**
 * Timeline of one PK between rooms A and B read from JSON, plus client-only fields derived from
 * it. processState picks the stage whose interval holds the given time and sets the countdown.
 * tickCountdown then lowers that countdown between refreshes and never takes it below zero.
 */
public class PkProgress {

    @JSONField(name = "uuid")
    public String uuid;

    @JSONField(name = "a_live_uuid")
    public String aLiveUuid;

    @JSONField(name = "b_live_uuid")
    public String bLiveUuid;

    @JSONField(name = "stage_time_intervals")
    public List<TimeInterval> stageTimeIntervals = Collections.emptyList();

    @JSONField(name = "first_kill_stage_duration")
    public long firstKillStageDuration;

    @JSONField(name = "type")
    public String type;

    /**
     * Stays -1 until processState finds a matching interval.
     */
    @JSONField(serialize = false, deserialize = false)
    public long internalCountDownMs = -1;

    /**
     * Time since the second interval began; -1 when there are fewer than two intervals.
     */
    @JSONField(serialize = false, deserialize = false)
    public long internalStage1ElapsedMs = -1;

    @JSONField(serialize = false, deserialize = false)
    public String internalStage;

    public void tickCountdown(long tickMs) {
        internalCountDownMs = Math.max(0, internalCountDownMs - tickMs);
    }

    @JSONField(serialize = false, deserialize = false)
    public void processState(long currentMillis) {
        // With no intervals the stage is prepare, and the countdown and elapsed values keep their
        // old values.
        if (CollectionUtilsKt.isEmpty(stageTimeIntervals)) {
            internalStage = "prepare";
            return;
        }
        for (int i = 0; i < stageTimeIntervals.size(); i++) {
            TimeInterval interval = stageTimeIntervals.get(i);
            // Both bounds are inclusive, so a time equal to one interval's end and the next one's
            // start matches the earlier interval.
            if (currentMillis >= interval.startTime && currentMillis <= interval.endTime) {
                // The first interval is prepare, the last is end and any middle one is pk; with a
                // single interval, index 0 wins, so it is prepare.
                if (i == 0) {
                    internalCountDownMs = interval.endTime - currentMillis;
                    internalStage = "prepare";
                } else if (i == stageTimeIntervals.size() - 1) {
                    internalCountDownMs = interval.endTime - currentMillis;
                    internalStage = "end";
                } else {
                    internalCountDownMs = interval.endTime - currentMillis;
                    internalStage = "pk";
                }
                break;
            }
        }
        // This also runs when no interval matched, and it goes negative before stage 1 starts,
        // e.g. start 10000 and now 8000 give -2000.
        if (stageTimeIntervals.size() > 1) {
            internalStage1ElapsedMs = currentMillis - stageTimeIntervals.get(1).startTime;
        } else {
            internalStage1ElapsedMs = -1;
        }
    }

}
