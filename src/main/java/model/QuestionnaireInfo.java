package model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

import question.model.Question;

/**
 * The current user's own questions (GET /v1/user/questions); empty until some are written.
 */
public class QuestionnaireInfo {
    @JSONField(name = "questions")
    public List<Question> questions = new ArrayList<>();
}
