package notification;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * How many users tapped the current user's questions.
 */
public class QuestionStats {
    @JSONField(name = "questions")
    public long questions;
}
