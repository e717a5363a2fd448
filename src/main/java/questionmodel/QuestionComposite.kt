package questionmodel

import com.alibaba.fastjson.annotation.JSONField
import question.model.Question

/**
 * A question with the option a user picked as the answer, or null before one is picked.
 */
class QuestionComposite(
    @JSONField(name = "question")
    var question: Question = Question(),
    answer: Int? = null,
) {
    @JSONField(name = "answer_option_index")
    var answerOptionIndex: Int? = answer

    fun answerCorrectly(): Boolean = answerOptionIndex?.let { it in question.correctOptionIndexes } ?: false
}
