/*
 * Lists the box uuids belonging to one user; a missing key leaves an empty list.
 */
package app.gift.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Collections;
import java.util.List;

public class UserBoxes {

    @JSONField(name = "user_uuid")
    public String userUuid;

    @JSONField(name = "box_uuids")
    public List<String> boxUuids = Collections.emptyList();
}
