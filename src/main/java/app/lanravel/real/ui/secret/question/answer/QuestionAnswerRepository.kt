/*
 * Reads the target user's uuid and refer from a Bundle made by buildArguments, and exposes
 * question and profile API calls for that user as flows. userQuestions keeps only valid questions,
 * wraps each in a QuestionComposite, and also stores the matching user in questionerUser. Reading
 * questionerUser before that flow has emitted throws.
 */
package app.lanravel.real.ui.secret.question.answer

import android.os.Bundle
import app.lanravel.real.network.api.ProfileApi
import app.lanravel.real.network.api.QuestionApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import questionmodel.QuestionComposite
import app.decor.UserProfile

class QuestionAnswerRepository(arguments: Bundle) {
    companion object {
        fun buildArguments(userUuid: String, refer: String): Bundle {
            val bundle = Bundle()
            bundle.putString("bundle_uuid", userUuid)
            bundle.putString("refer", refer)
            return bundle
        }
    }

    /**
     * Both keys must be present. A Bundle that lacks either one makes construction throw
     * IllegalArgumentException.
     */
    val toUserUuid = requireNotNull(arguments.getString("bundle_uuid"))
    val refer = requireNotNull(arguments.getString("refer"))
    suspend fun submitAnswers(answers: List<QuestionComposite>): Flow<Unit> {
        val sources = answers.associate {
            val uuid: String = it.question.uuid
            // An unanswered question, whose index is null, maps to an empty list rather than being
            // dropped. When two composites share a uuid, the later one wins.
            uuid to listOfNotNull(it.answerOptionIndex)
        }
        return QuestionApi.submitQuestionnaires(sources, toUserUuid)
    }

    suspend fun fetchQuestionsTab(): Flow<Unit> {
        return ProfileApi.taps(
            toUserUuid,
            "questions"
        )
    }

    lateinit var questionerUser: UserProfile
        private set
    suspend fun userQuestions(): Flow<List<QuestionComposite>> {
        return QuestionApi.userQuestions(toUserUuid)
            .map { questionnaires ->
                val userMaps = questionnaires.users.associateBy { it.uuid }
                // The response must list the target user among its users; otherwise the mapping
                // throws and the flow fails.
                val users = requireNotNull(userMaps[toUserUuid])
                questionerUser = users

                val questions = questionnaires.questions
                questions
                    .filter { it.isValid() }
                    .map {
                        QuestionComposite(question = it)
                    }
            }
    }
}
