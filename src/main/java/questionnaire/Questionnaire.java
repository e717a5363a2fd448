package questionnaire;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A user's answers (userUuid) to another user's questions (toUserUuid): option indexes by question
 * uuid, and the share answered correctly, in percent.
 */
public class Questionnaire {
    @JSONField(name = "uuid")
    public String uuid;
    @JSONField(name = "user_uuid")
    public String userUuid;
    @JSONField(name = "to_user_uuid")
    public String toUserUuid;
    @JSONField(name = "answers")
    public Map<String, List<Integer>> answers = Collections.emptyMap();
    @JSONField(name = "score")
    public int score;
}
