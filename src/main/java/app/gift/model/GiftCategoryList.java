/*
 * Wraps the categories array; a missing key leaves an empty, unmodifiable list.
 */
package app.gift.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Collections;
import java.util.List;

public class GiftCategoryList {

    @JSONField(name = "categories")
    public List<GiftCategory> categories = Collections.emptyList();
}
