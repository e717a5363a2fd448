package paging;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Collections;
import java.util.List;

/**
 * One page of a cursor-paged list as the server sends it: the uuids on this page, the cursor that
 * asks for the next one, and whether there is a next one. A fresh instance is an empty last page.
 */
public class PageInfo {
    @JSONField(name = "list")
    public List<String> list = Collections.emptyList();
    @JSONField(name = "cursor")
    public String cursor;
    @JSONField(name = "has_more")
    public boolean hasMore;
}
