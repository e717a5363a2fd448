package standin

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import java.util.UUID
import standin.ProfileRoutes.seenBy
import standin.StandInServer.ApiError
import standin.StandInServer.Call
import standin.UnlockRoutes.requiredScore
import standin.UnlockRoutes.unlock

/**
 * Question sets: each user's own questions (written, changed and deleted by their author), other
 * users answering them, and the questionnaires that result, scored as the share of questions
 * answered with their correct option, in percent.
 */
object QuestionRoutes : StandInServer.RouteSet {

    private fun Call.mine() = state.questions.getOrPut(user().getString("uuid")) { mutableListOf() }

    /** A question as the request gives it, refused when it could not be answered. */
    private fun Call.question(uuid: String): JSONObject {
        val options = json.getJSONArray("options")?.toJavaList(String::class.java).orEmpty()
        val correct = json.getJSONArray("correct_option_indexes")?.toJavaList(Int::class.java).orEmpty()
        if (json.getString("description").isNullOrBlank()) throw ApiError(10, "请输入问题")
        if (options.size < 2 || options.any { it.isBlank() }) throw ApiError(10, "请填写选项")
        if (correct.none { it in options.indices }) throw ApiError(10, "请选择正确答案")
        return JSONObject(mapOf(
            "uuid" to uuid, "description" to json.getString("description"), "options" to options,
            "correct_option_indexes" to correct, "review_status" to "passed",
        ))
    }

    private fun Call.changed(question: JSONObject) =
        mapOf("question_uuid" to question["uuid"], "questions" to mine())

    /** [from]'s questionnaire to [to], or null before [from] has answered [to]'s questions. */
    fun ServerState.questionnaire(from: String, to: String): JSONObject? =
        questionnaires.lastOrNull { it["user_uuid"] == from && it["to_user_uuid"] == to }

    /** A questionnaire with the questions it answered and both users, or null when there is none. */
    private fun Call.result(questionnaire: JSONObject?, me: String) = questionnaire?.let { q ->
        mapOf(
            "questionnaire_uuid" to q["uuid"],
            "questionnaires" to listOf(q.filterKeys { it != "questions" }),
            "questions" to q["questions"],
            "users" to listOf(q.getString("user_uuid"), q.getString("to_user_uuid"))
                .map { seenBy(me, state.users.getValue(it)) },
        )
    }

    override fun register(server: StandInServer) {
        server.get("/v1/user/questions", login = true) { call -> mapOf("questions" to call.mine()) }

        server.post("/v1/user/questions", login = true) { call ->
            val max = call.state.constants.getInteger("maximum_questions") ?: 30
            if (call.mine().size >= max) throw ApiError(10, "最多定制${max}个问答")
            call.question(UUID.randomUUID().toString()).also { call.mine() += it }.let { call.changed(it) }
        }

        server.put("/v1/user/questions/{question}", login = true) { call ->
            val index = call.mine().indexOfFirst { it["uuid"] == call.params["question"] }
            if (index < 0) throw ApiError(404, "问答不存在")
            call.question(call.params.getValue("question")).also { call.mine()[index] = it }.let { call.changed(it) }
        }

        server.delete("/v1/user/questions/{question}", login = true) { call ->
            if (!call.mine().removeIf { it["uuid"] == call.params["question"] }) throw ApiError(404, "问答不存在")
            null
        }

        server.get("/v1/users/{user}/questions", login = true) { call ->
            val me = call.user().getString("uuid")
            val user = call.state.users[call.params.getValue("user")] ?: throw ApiError(404, "用户不存在")
            mapOf("questions" to call.state.questions[user["uuid"]].orEmpty(), "users" to listOf(call.seenBy(me, user)))
        }

        // Answers to a user's questions, once: the score is kept with the questions as answered,
        // and the asker is told.
        server.post("/v1/user/questionnaires", login = true) { call ->
            val me = call.user().getString("uuid")
            val to = call.json.getString("to_user_uuid")
            val questions = call.state.questions[to]?.map { JSONObject(it) }
            if (to == me || questions.isNullOrEmpty()) throw ApiError(404, "问答不存在")
            if (call.state.questionnaire(me, to) != null) throw ApiError(10, "你已经回答过TA的问答")
            val answers = call.json.getJSONObject("answers") ?: JSONObject()
            val correct = questions.count { q ->
                val answer = answers.getJSONArray(q.getString("uuid"))?.toJavaList(Int::class.java).orEmpty()
                answer.isNotEmpty() && answer.all { it in q.getJSONArray("correct_option_indexes") }
            }
            val score = correct * 100 / questions.size
            call.state.questionnaires += JSONObject(mapOf(
                "uuid" to UUID.randomUUID().toString(), "user_uuid" to me, "to_user_uuid" to to, "answers" to answers,
                "score" to score, "questions" to JSONArray(questions),
            ))
            listOf("chat", "secret").filter { score >= call.state.requiredScore(it) }.forEach { call.state.unlock(me, to, it) }
            call.state.notifications += JSONObject(mapOf(
                "uuid" to UUID.randomUUID().toString(), "user_uuid" to to, "from_user_uuid" to me, "type" to "answer",
            ))
            null
        }

        server.get("/v1/user/questionnaires/to-user/{user}", login = true) { call ->
            val me = call.user().getString("uuid")
            call.result(call.state.questionnaire(me, call.params.getValue("user")), me)
        }

        server.get("/v1/users/{user}/questionnaires/to-me", login = true) { call ->
            val me = call.user().getString("uuid")
            call.result(call.state.questionnaire(call.params.getValue("user"), me), me)
        }
    }
}
