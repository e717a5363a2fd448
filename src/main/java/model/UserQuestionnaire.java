package model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

import app.decor.UserProfile;
import question.model.Question;

/**
 * Another user's questions (GET /v1/users/{uuid}/questions) with the users they refer to; the
 * asker is among users.
 */
public class UserQuestionnaire {
    @JSONField(name = "questions")
    public List<Question> questions = new ArrayList<>();
    @JSONField(name = "users")
    public List<UserProfile> users = new ArrayList<>();
}
