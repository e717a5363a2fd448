package entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import hat.Hat;

/**
 * A hat fight in a live room, its hat tiers in ascending minScore order, and the time it has
 * left, counted on the client from the server's countdown.
 */
public class HatFight {
    @JSONField(name = "uuid")
    public String uuid;
    @JSONField(name = "hats")
    public List<Hat> hats;
    @JSONField(name = "internal_count_down_ms")
    public long internalCountDownMs;

    /**
     * Takes the server's countdown, in seconds, as the time left.
     */
    public void processCountDown(long countDownSeconds) {
        internalCountDownMs = countDownSeconds * 1000;
    }

    /**
     * Takes off the time that passed since the countdown was read.
     */
    public void addElapsedTime(long elapsedMs) {
        internalCountDownMs = Math.max(0, internalCountDownMs - elapsedMs);
    }
}
