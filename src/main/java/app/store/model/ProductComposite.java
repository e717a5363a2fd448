/*
 * Maps the JSON keys "product" and "decoration" onto public fields; fastjson can build it with the
 * empty constructor and fill the fields, while code builds it with both.
 */
package app.store.model;

import com.alibaba.fastjson.annotation.JSONField;

import app.decor.Decoration;
import app.decor.product.DecorationProduct;

/**
 * A store product with the decoration it sells.
 */
public class ProductComposite {
    @JSONField(name = "product")
    public DecorationProduct product;
    @JSONField(name = "decoration")
    public Decoration decoration;

    public ProductComposite(DecorationProduct product, Decoration decoration) {
        this.product = product;
        this.decoration = decoration;
    }

    public ProductComposite() {
    }
}
