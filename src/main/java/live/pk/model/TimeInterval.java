package live.pk.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Start and end times of one PK stage; PkProgress treats both ends as inclusive.
 */
public class TimeInterval {

    @JSONField(name = "start_time")
    public long startTime;

    @JSONField(name = "end_time")
    public long endTime;

}
