package app.lanravel.real.ui.self.questions

import android.os.Bundle
import com.alibaba.fastjson.JSON
import question.model.Question
import app.util.OnceBundle

/**
 * Questions handed over once through a shared bundle; they are read when an instance is created.
 */
class QuestionCache {

    val cacheQuestions: List<Question>?

    init {
        // A missing bundle, a missing key or unparseable JSON leaves cacheQuestions null instead
        // of throwing.
        cacheQuestions = cacheStore.bundle
            ?.getString("bundle_list")
            ?.let {
                runCatching {
                    JSON.parseArray(it, Question::class.java)
                }.getOrNull()
            }
    }

    companion object {
        private var cacheStore = OnceBundle()

        fun save(questions: List<Question>) {
            val bundle = Bundle()
            // Written under the key the constructor reads back.
            bundle.putString("bundle_list", JSON.toJSONString(questions))
            cacheStore.setBundle(bundle)
        }
    }
}
