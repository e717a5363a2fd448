package page;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Collections;
import java.util.List;

import app.decor.DecorationRecord;

/**
 * The record asked for by recordUuid, among the records it came with.
 */
public class RecordPage {
    @JSONField(name = "record_uuid")
    public String recordUuid;
    @JSONField(name = "records")
    public List<DecorationRecord> records = Collections.emptyList();
}
