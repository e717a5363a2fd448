/*
 * Shows an intro screen for the user's own questionnaire and starts fetching its saved questions
 * as soon as the view is created. The fetch result lands in the questionnaire field, which the
 * done button reads. If questions exist it opens the answering pages, if the list is empty it
 * opens a new editor, and before any result arrives it shows a loading dialog and fetches again.
 * The descriptions are bullet lines whose unlock percentages come from the service config, and an
 * insets listener pads the layout clear of the system bars.
 */
package app.lanravel.real.ui.self.questions

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.text.buildSpannedString
import androidx.core.text.inSpans
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import app.lanravel.real.R
import app.lanravel.binding.GuideDialogBinding
import app.lanravel.real.network.api.QuestionApi
import app.lanravel.real.ui.base.BaseActivity
import app.config.ServiceConfigStore
import coroutine.CoroutineLauncher
import fg.LoadingDialogFragment
import app.util2.DimensionUtils
import app.flow.catchNetworkWithCallback
import app.dialog2.TrackedFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.flowOn
import model.QuestionnaireInfo
import app.support.DeviceUtils
import app.support.WindowUtils
import app.support.viewBinding
import text.BulletSpan2
import app.util.FragmentLauncher
import app.util.ToastUtils
import app.bitmap.codec.setWindowInsetsListener

class SelfQuestionIntroFragment : TrackedFragment(R.layout.fragment_self_question_intro) {

    val binding: GuideDialogBinding by viewBinding(GuideDialogBinding::bind)

    /**
     * Stays null until a fetch succeeds, so a failed or still-running fetch makes the done button
     * retry instead of navigating.
     */
    private var questionnaire: QuestionnaireInfo? = null
    private var loadJob: Job? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupWindowInsets()
        bindTexts()
        loadQuestions()
    }

    private fun setupWindowInsets() {
        val window = requireActivity().window
        val isNightMode = DeviceUtils.isNightMode(this@SelfQuestionIntroFragment.resources)
        WindowUtils.setupSystemBars(window, lightStatusBar = !isNightMode)

        // The top padding ignores visibility, so the header keeps its offset even while the status
        // bar is hidden; the bottom padding follows the visible navigation bar.
        binding.root.setWindowInsetsListener { _, insets ->
            binding.root.updatePadding(top = insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.statusBars()).top)
            binding.contentLayout.updatePadding(bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom)
        }
    }

    private fun bindTexts() {
        binding.toolbar.setNavigationOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        binding.doneButton.setOnClickListener {
            // Copied into a local val because the field is a mutable var and can't be smart-cast
            // after the null check.
            val questionnaire = questionnaire
            if (questionnaire == null) {
                // The dialog shown here is dismissed by either the error handler or the collector
                // in loadQuestions.
                LoadingDialogFragment.create().show2(parentFragmentManager)
                loadQuestions()
                return@setOnClickListener
            }

            if (questionnaire.questions.isNotEmpty()) {
                SelfQuestionPageFragment.start(requireContext(), questionnaire.questions)
            } else {
                QuestionEditorFragment.startNew(requireContext())
            }

            // Closes the host activity after launching the next screen, so going back does not
            // return to this intro.
            requireActivity().finish()
        }

        // Throws if the bullet drawable cannot be loaded; one drawable instance is shared by all
        // three spans.
        val bullet = requireNotNull(ContextCompat.getDrawable(requireContext(), R.drawable.ic_self_question_bullet))
        val gap = DimensionUtils.dpToPxInt(8)

        // Each line starts with an empty span that draws the bullet icon
        binding.desc1View.text = buildSpannedString {
            inSpans(BulletSpan2(bullet, gap)) { append("") }
            append("每个问题你要设置1个正确选项")
        }

        binding.desc2View.text = buildSpannedString {
            inSpans(BulletSpan2(bullet, gap)) { append("") }
            append("当TA与你相同的选择达到")
            // The configured score is printed as a percentage, so a value of 60 reads "60%".
            append("${ServiceConfigStore.instance.constant.unlockSecretQuestionnaireRequiredScore}%")
            append("，可以免费解锁你的私密资料；")
            append("达到${ServiceConfigStore.instance.constant.unlockChatQuestionnaireRequiredScore}%")
            append("，可以开启聊天；")
        }

        binding.desc3View.text = buildSpannedString {
            inSpans(BulletSpan2(bullet, gap)) { append("") }
            append("定制的问题越多结果越准确，推荐问题设置5个以上")
        }
    }

    fun loadQuestions() {
        // Cancelling the previous job keeps repeated taps from running parallel fetches, so only
        // the latest one writes the field.
        loadJob?.cancel()
        loadJob = CoroutineLauncher.launch(this) {
            QuestionApi.selfQuestions()
                .flowOn(Dispatchers.IO)
                .catchNetworkWithCallback {
                    LoadingDialogFragment.dismiss(parentFragmentManager)
                    ToastUtils.instance.showMessage(it)
                }
                .collect {
                    // Every emission replaces the stored questionnaire and closes any loading
                    // dialog left open by the button.
                    LoadingDialogFragment.dismiss(parentFragmentManager)
                    questionnaire = it
                }
        }
    }

    companion object {

        fun start(context: Context) {
            // Opens this fragment by class name inside an activity that uses the default theme
            // bundle.
            FragmentLauncher.startFragment(
                context,
                SelfQuestionIntroFragment::class.java.name,
                BaseActivity.createDefaultThemeBundle(),
                null
            )
        }
    }
}
