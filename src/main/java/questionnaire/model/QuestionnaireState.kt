/*
 * Models the questionnaire flow as three states: idle, a single questionnaire sent to the other
 * user that may be null, and a pair holding both directions, where both must be present.
 */
package questionnaire.model

import questionnaire.Questionnaire

/**
 * 表示问卷系统的不同状态
 */
sealed class QuestionnaireState {
    object Idle : QuestionnaireState()

    /** 发给对方的问卷 */
    data class ToUserState(
        val questionnaire: Questionnaire?
    ) : QuestionnaireState() {
        /**
         * Replaces the data-class default name with a shorter ToUser prefix.
         */
        override fun toString(): String = "ToUser(questionnaire=$questionnaire)"
    }

    /**
     *  双问卷互动
     *   @param toMeQuestionnaire 来自对方的问卷
     *   @param toUserQuestionnaire 发给对方的问卷
     */
    data class TogetherState(
        val toMeQuestionnaire: Questionnaire,  // 来自对方的问卷
        val toUserQuestionnaire: Questionnaire // 发给对方的问卷
    ) : QuestionnaireState() {
        override fun toString(): String {
            return "Together(toMeQuestionnaire=$toMeQuestionnaire, " +
                    "toUserQuestionnaire=$toUserQuestionnaire)"
        }
    }
}
