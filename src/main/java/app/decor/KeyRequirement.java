/*
 * Holds one JSON-bound count of keys that are required.
 */
package app.decor;

import com.alibaba.fastjson.annotation.JSONField;

public class KeyRequirement {
    @JSONField(name = "required_keys")
    public int requiredKeys;
}
