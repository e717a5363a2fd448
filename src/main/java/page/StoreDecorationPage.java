package page;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Collections;
import java.util.List;

import app.decor.Decoration;
import app.decor.DecorationRecord;
import app.decor.product.DecorationProduct;
import paging.PageInfo;

/**
 * A page of store products of one decoration type, with their decorations and the current user's
 * records of the ones already owned.
 */
public class StoreDecorationPage {
    @JSONField(name = "product_uuids")
    public PageInfo page = new PageInfo();
    @JSONField(name = "products")
    public List<DecorationProduct> products = Collections.emptyList();
    @JSONField(name = "decorations")
    public List<Decoration> decorations = Collections.emptyList();
    @JSONField(name = "records")
    public List<DecorationRecord> records = Collections.emptyList();
}
