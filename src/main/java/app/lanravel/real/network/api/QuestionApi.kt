/*
 * Wraps the user-question and questionnaire HTTP endpoints as Flows. Each method builds a path
 * with WebUrlBuilder, passes the request to SkyHttpClient.request, and maps each emitted response
 * through ResponseParser into a model, a count or Unit. The object keeps no state between calls.
 * The add and modify calls return the one question in the wrapper whose uuid matches the wrapper's
 * questionUuid.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import app.lanravel.real.network.request.JsonRequestParams
import com.alibaba.fastjson.JSON
import net.eldatra.SkyHttpClient
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import question.model.Question
import model.QuestionWrapper
import model.QuestionnaireInfo
import questionnaire.QuestionnaireResult
import model.UserQuestionnaire
import app.image.WebUrlBuilder

object QuestionApi {
    //获取用户的问卷题目列表
    suspend fun selfQuestions(): Flow<QuestionnaireInfo> {
        return SkyHttpClient.request(WebUrlBuilder.parsePath("/v1/user/questions").get()).map {
            ResponseParser.parseOrThrow(it, QuestionnaireInfo::class.java)
        }
    }

    //获取用户的问卷题目数量
    suspend fun questionCount(): Flow<Int> {
        return SkyHttpClient.request(WebUrlBuilder.parsePath("/v1/user/questions/count").get()).map {
            val responseBody = ResponseParser.parseOrThrow(it, String::class.java)
            // fastjson's getIntValue yields 0 when "count" is absent or null, so a body without
            // the field reads as zero questions rather than failing.
            JSON.parseObject(responseBody).getIntValue("count")
        }
    }

    //用户添加可以选择的与自己相关的内容
    suspend fun selfAddQuestion(question: Question): Flow<Question> {
        val response = SkyHttpClient.request(WebUrlBuilder.parsePath("/v1/user/questions").postWithBody(JSON.toJSONString(question)))
        return response.map {
            val result = ResponseParser.parseOrThrow(it, QuestionWrapper::class.java)
            // The lambda's question shadows the method parameter, so the match compares list
            // elements against questionUuid, not the submitted question. If none matches,
            // requireNotNull throws IllegalArgumentException and the flow fails instead of
            // emitting null.
            requireNotNull(result.questions.firstOrNull { question -> question.uuid == result.questionUuid })
        }
    }

    //用户删除可以选择的与自己相关的内容
    suspend fun selfDeleteQuestion(originalUuid: String): Flow<Unit> {
        val response = SkyHttpClient.request(WebUrlBuilder.parsePath("/v1/user/questions/$originalUuid").deleteWithBody(null))
        return response.map {
            // The parsed envelope is discarded; the map only turns each response into Unit.
            ResponseParser.parseEnvelope(it, Unit::class.java)
            Unit
        }
    }

    //用户修改可以选择的与自己相关的内容
    suspend fun selfModifyQuestion(originalUuid: String, question: Question): Flow<Question> {
        val response = SkyHttpClient.request(WebUrlBuilder.parsePath("/v1/user/questions/$originalUuid").putWithBody(JSON.toJSONString(question)))
        return response.map {
            val result = ResponseParser.parseOrThrow(it, QuestionWrapper::class.java)
            requireNotNull(result.questions.firstOrNull { question -> question.uuid == result.questionUuid })
        }
    }


    //提交对指定用户的问卷答案
    suspend fun submitQuestionnaires(answers: Map<String, List<Int>>, toUserUuid: String): Flow<Unit> {
        val jsonParams = JsonRequestParams()
        jsonParams.put("answers", answers)
        // The question_uuids list is derived from the map's keys. For answers {"a":[1],"b":[0,2]}
        // it sends ["a","b"], in the map's iteration order.
        jsonParams.put("question_uuids", answers.keys.toList())
        jsonParams.put("to_user_uuid", toUserUuid)
        val response =
            SkyHttpClient.request(WebUrlBuilder.parsePath("/v1/user/questionnaires").postWithBody(jsonParams.toJSONString()))
        return response.map {
            ResponseParser.parseEnvelope(it, Unit::class.java)
            Unit
        }
    }

    //获取对指定用户的问卷结果
    suspend fun getQuestionnaireToUserResult(toUserUuid: String): Flow<QuestionnaireResult> {
        val response =
            SkyHttpClient.request(WebUrlBuilder.parsePath("/v1/user/questionnaires/to-user/$toUserUuid").get())
        return response.map {
            // Uses ResponseParser.parse, not parseOrThrow as the list and count reads do.
            ResponseParser.parse(it, QuestionnaireResult::class.java)
        }
    }

    //获取其他用户的问卷题目列表
    suspend fun userQuestions(userUuid: String): Flow<UserQuestionnaire> {
        return SkyHttpClient.request(WebUrlBuilder.parsePath("/v1/users/$userUuid/questions").get()).map {
            ResponseParser.parseOrThrow(it, UserQuestionnaire::class.java)
        }
    }

    //获取其他用户的问卷题目数量
    suspend fun userQuestionCount(userUuid: String): Flow<Int> {
        return SkyHttpClient.request(WebUrlBuilder.parsePath("/v1/users/$userUuid/questions/count").get()).map {
            // The first map yields the raw body string and the second reads its "count" field, as
            // questionCount does in one step.
            ResponseParser.parseOrThrow(it, String::class.java)
        }.map {
            JSON.parseObject(it).getIntValue("count")
        }
    }

    //获取指定用户对自己的问卷结果
    suspend fun getQuestionnaireToMeResult(userUuid: String): Flow<QuestionnaireResult> {
        return SkyHttpClient.request(WebUrlBuilder.parsePath("/v1/users/$userUuid/questionnaires/to-me").get())
            .map {
                ResponseParser.parse(it, QuestionnaireResult::class.java)
            }
    }

    /**
     * Delegates to questionCount, so it hits the same endpoint and emits the same value.
     */
    suspend fun fetchQuestionCount(): Flow<Int> = questionCount()

    /**
     * Also delegates to questionCount and behaves the same way.
     */
    suspend fun getQuestionCount(): Flow<Int> = questionCount()
}
