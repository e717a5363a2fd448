/*
 * Wrapper for the tool_prices array. Its default empty list is immutable.
 */
package app.game;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Collections;
import java.util.List;

public class ToolPriceList {
    @JSONField(name = "tool_prices")
    public List<ToolPrice> toolPrices = Collections.emptyList();
}
