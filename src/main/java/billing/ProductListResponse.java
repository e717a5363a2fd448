/*
 * Fastjson model for the product list, defaulting to an immutable empty list when products is
 * absent.
 */
package billing;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Collections;
import java.util.List;

public class ProductListResponse {
    @JSONField(name = "products")
    public List<ProductItem> products = Collections.emptyList();
}
