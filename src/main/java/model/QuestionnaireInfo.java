package model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Collections;
import java.util.List;

import question.model.Question;

/**
 * The current user's own questions.
 */
public class QuestionnaireInfo {
    @JSONField(name = "questions")
    public List<Question> questions = Collections.emptyList();
}
