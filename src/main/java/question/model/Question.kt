package question.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * A question a user puts to others: the question text, its options and which of them is correct.
 * reviewStatus is "pending", "passed" or "failed" once the server has it.
 */
class Question {
    @JSONField(name = "uuid")
    var uuid: String = ""

    @JSONField(name = "description")
    var description: String? = null

    @JSONField(name = "options")
    var options: MutableList<String> = mutableListOf()

    @JSONField(name = "correct_option_indexes")
    var correctOptionIndexes: List<Int> = emptyList()

    @JSONField(name = "review_status")
    var reviewStatus: String? = null

    fun addNewAnswer() {
        options.add("")
    }

    /**
     * Removes the option and keeps the correct answer on the same option, or clears it when that
     * option is the one removed.
     */
    fun removeAnswer(position: Int) {
        options.removeAt(position)
        correctOptionIndexes = correctOptionIndexes.filter { it != position }.map { if (it > position) it - 1 else it }
    }

    fun hasData(): Boolean = !description.isNullOrEmpty() || options.any { it.isNotEmpty() }

    /**
     * Same text, options and correct answer; a null other is never the same.
     */
    fun isSame(other: Question?): Boolean =
        other != null && (description ?: "") == (other.description ?: "") && options == other.options &&
            correctOptionIndexes == other.correctOptionIndexes

    /**
     * Why the question cannot be submitted yet, or null when it can.
     */
    @get:JSONField(serialize = false, deserialize = false)
    val invalidMessage: String?
        get() = when {
            description.isNullOrBlank() -> "请输入问题"
            options.size < 2 || options.any { it.isBlank() } -> "请填写选项"
            correctOptionIndexes.none { it in options.indices } -> "请选择正确答案"
            else -> null
        }

    fun isValid(): Boolean = invalidMessage == null

    companion object {
        /**
         * A draft to edit: a copy of the original, or a blank question with two empty options.
         */
        @JvmStatic
        fun editableNew(original: Question?): Question = Question().apply {
            if (original == null) {
                options = mutableListOf("", "")
            } else {
                uuid = original.uuid
                description = original.description
                options = original.options.toMutableList()
                correctOptionIndexes = original.correctOptionIndexes.toList()
            }
        }
    }
}
