package model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Collections;
import java.util.List;

import app.decor.UserProfile;
import question.model.Question;

/**
 * Another user's questions for the current user to answer, with that user.
 */
public class UserQuestionnaire {
    @JSONField(name = "questions")
    public List<Question> questions = Collections.emptyList();
    @JSONField(name = "users")
    public List<UserProfile> users = Collections.emptyList();
}
