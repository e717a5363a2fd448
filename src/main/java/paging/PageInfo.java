package paging;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Collections;
import java.util.List;

/**
 * One page of a server list: the uuids on this page in order, the cursor that asks for the next
 * page, and whether there is one.
 */
public class PageInfo {
    @JSONField(name = "list")
    public List<String> list = Collections.emptyList();
    @JSONField(name = "cursor")
    public String cursor;
    @JSONField(name = "has_more")
    public boolean hasMore;
}
