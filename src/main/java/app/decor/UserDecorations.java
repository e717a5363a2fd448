/*
 * Holds a page of a user's decoration records and the decorations they refer to, plus the uuid of
 * the selected one.
 */
package app.decor;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Collections;
import java.util.List;

import paging.PageInfo;

public class UserDecorations {
    @JSONField(name = "selected_decoration_uuid")
    public String selectedDecorationUuid;

    /**
     * Paging info is read from the "record_uuids" key and defaults to a new PageInfo.
     */
    @JSONField(name = "record_uuids")
    public PageInfo page = new PageInfo();

    @JSONField(name = "records")
    public List<DecorationRecord> records = Collections.emptyList();
    @JSONField(name = "decorations")
    public List<Decoration> decorations = Collections.emptyList();
}
