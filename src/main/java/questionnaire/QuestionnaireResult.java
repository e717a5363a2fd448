package questionnaire;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Collections;
import java.util.List;

import app.decor.UserProfile;
import question.model.Question;

/**
 * A questionnaire between two users (questionnaireUuid names it among questionnaires), with the
 * questions and both users.
 */
public class QuestionnaireResult {
    @JSONField(name = "questionnaire_uuid")
    public String questionnaireUuid;
    @JSONField(name = "questionnaires")
    public List<Questionnaire> questionnaires = Collections.emptyList();
    @JSONField(name = "questions")
    public List<Question> questions = Collections.emptyList();
    @JSONField(name = "users")
    public List<UserProfile> users = Collections.emptyList();
}
