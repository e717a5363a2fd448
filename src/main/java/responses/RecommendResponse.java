package responses;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.decor.UserProfile;
import paging.PageInfo;
import question.model.Question;

/**
 * A page of the discovery feed: the users in order, their questions, and which questions belong
 * to which user.
 */
public class RecommendResponse {
    @JSONField(name = "user_uuids")
    public PageInfo page = new PageInfo();
    @JSONField(name = "users")
    public List<UserProfile> users = Collections.emptyList();
    @JSONField(name = "questions")
    public List<Question> questions = Collections.emptyList();
    @JSONField(name = "user_question_uuids")
    public Map<String, List<String>> questionUuids = Collections.emptyMap();
}
