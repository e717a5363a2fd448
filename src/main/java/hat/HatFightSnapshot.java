package hat;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Collections;
import java.util.List;

import entity.HatFight;

/**
 * The hat fights of a room as of now, the one asked for, and the seconds it has left.
 */
public class HatFightSnapshot {
    @JSONField(name = "hat_fight_uuid")
    public String hatFightUuid;
    @JSONField(name = "hat_fights")
    public List<HatFight> hatFights = Collections.emptyList();
    @JSONField(name = "count_down")
    public long countDown;
}
