/*
 * Fastjson model for a page of bills, with paging data read from the bill_uuids key; both fields
 * start non-null, the list as an immutable empty list.
 */
package billing;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Collections;
import java.util.List;

import paging.PageInfo;

public class BillListResponse {
    @JSONField(name = "bill_uuids")
    public PageInfo page = new PageInfo();

    @JSONField(name = "bills")
    public List<BillItem> bills = Collections.emptyList();
}
