package model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Collections;
import java.util.List;

import question.model.Question;

/**
 * The current user's questions after one was added or changed, and the uuid of that one.
 */
public class QuestionWrapper {
    @JSONField(name = "question_uuid")
    public String questionUuid;
    @JSONField(name = "questions")
    public List<Question> questions = Collections.emptyList();
}
