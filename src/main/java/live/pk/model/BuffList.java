package live.pk.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Collections;
import java.util.List;

/**
 * Wraps a buffs array; the list starts empty and immutable, so a missing key leaves it non-null.
 */
public class BuffList {

    @JSONField(name = "buffs")
    public List<BuffInfo> buffs = Collections.emptyList();

}
