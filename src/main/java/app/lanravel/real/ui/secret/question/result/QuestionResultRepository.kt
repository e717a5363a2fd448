/*
 * Holds the arguments and loaded data for a questionnaire result screen. The Bundle, built by
 * createArguments, is read once at construction. prepareData returns a flow that loads the target
 * user and then the result, setting questionnaire, questionerUser, answerUser and
 * questionComposites before it emits once. The lateinit properties throw if read before that;
 * isDataPrepared checks questionnaire.
 */
package app.lanravel.real.ui.secret.question.result

import android.os.Bundle
import app.decor.UserProfile
import app.lanravel.real.network.api.ProfileApi
import app.lanravel.real.network.api.QuestionApi
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.single
import questionnaire.Questionnaire
import questionmodel.QuestionComposite

class QuestionResultRepository(bundle: Bundle) {
    /**
     * 进入的页面的用户UUID
     */
    val targetUserUuid: String = requireNotNull(bundle.getString("bundle_uuid"))

    /**
     * [targetUserUuid]的用户信息
     */
    lateinit var targetUser: UserProfile

    /**
     * Set only inside fetchQuestionResult's map, so isDataPrepared turns true just after the
     * result has been parsed.
     */
    lateinit var questionnaire: Questionnaire
        private set

    /**
     * 第一次提交答案
     */
    var firstSubmit: Boolean = bundle.getBoolean("bundle_extra_data")

    /**
     * 进入该页面的用户类型。提问者或者回答者
     */
    private val enterUserType: Int = bundle.getInt("bundle_type", 0)

    /**
     * 是否以答案者进入
     */
    val isEnterAnswer get() = enterUserType == 1

    /**
     * 是否以提问者进入
     */
    val isEnterQuestioner get() = enterUserType == 0

    /**
     * 资料是否准备好
     */
    val isDataPrepared: Boolean get() = ::questionnaire.isInitialized

    /**
     * [questionnaire]的提问者用户信息
     */
    lateinit var questionerUser: UserProfile
        private set

    /**
     * [questionnaire]的回答者用户信息
     */
    lateinit var answerUser: UserProfile
        private set

    /**
     * Stays empty until prepareData's flow completes, and keeps only the questions that have at
     * least one answer.
     */
    var questionComposites: List<QuestionComposite> = emptyList()
        private set

    /**
     * 进行数据准备
     */
    suspend fun prepareData(): Flow<Unit> {
        // Nothing runs until the flow is collected. single() throws if an upstream flow emits no
        // value or more than one, and ensureActive stops the work after a step if the collector
        // was cancelled.
        return flow {
            targetUser = ProfileApi.getUserFlow(targetUserUuid).single()
            currentCoroutineContext().ensureActive()

            questionComposites = fetchQuestionResult().single()
            currentCoroutineContext().ensureActive()

            emit(Unit)
        }
    }

    private suspend fun fetchQuestionResult(): Flow<List<QuestionComposite>> {
        // Type 0 (questioner) reads the to-me result and type 1 reads the to-user result; any
        // other bundle value throws.
        val resultFlow = when (enterUserType) {
            0 -> QuestionApi.getQuestionnaireToMeResult(targetUserUuid)
            1 -> QuestionApi.getQuestionnaireToUserResult(targetUserUuid)
            else -> throw java.lang.IllegalArgumentException()
        }

        return resultFlow
            .map {
                val data = requireNotNull(it)

                // If two users share a uuid, associateBy keeps the last one.
                val users = data.users.associateBy(UserProfile::uuid)
                // 取出 questionnaireUuid 对应的问卷
                questionnaire = requireNotNull(data.questionnaires.find {
                    it.uuid == data.questionnaireUuid
                })

                // A missing questioner (toUserUuid) or answerer (userUuid) in users throws
                // IllegalArgumentException.
                questionerUser = requireNotNull(users[questionnaire.toUserUuid])
                answerUser = requireNotNull(users[questionnaire.userUuid])

                val userAnswers = questionnaire.answers

                // With questions A and B where only A has answers, the result is one composite
                // pairing A with its first answer.
                data.questions.mapNotNull { question ->
                    userAnswers[question.uuid]?.firstOrNull()?.let { answer ->
                        QuestionComposite(question = question, answer = answer)
                    }
                }
            }
    }

    companion object {
        /**
         * Writes the same keys the constructor reads; fetchQuestionResult accepts only 0 or 1 for
         * enterUserType.
         */
        fun createArguments(userUuid: String, enterUserType: Int, firstSubmit: Boolean = false): Bundle {
            return Bundle().apply {
                putString("bundle_uuid", userUuid)
                putInt("bundle_type", enterUserType)
                putBoolean("bundle_extra_data", firstSubmit)
            }
        }
    }
}
