package questionnaire;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * One user's answers to another user's questions: userUuid answered the questions of toUserUuid,
 * and score is how many of the answers matched, in percent.
 */
public class Questionnaire {
    @JSONField(name = "uuid")
    public String uuid;
    @JSONField(name = "user_uuid")
    public String userUuid;
    @JSONField(name = "to_user_uuid")
    public String toUserUuid;
    /**
     * Question uuid to the indexes of the options the user picked.
     */
    @JSONField(name = "answers")
    public Map<String, List<Integer>> answers = Collections.emptyMap();
    @JSONField(name = "score")
    public int score;
}
