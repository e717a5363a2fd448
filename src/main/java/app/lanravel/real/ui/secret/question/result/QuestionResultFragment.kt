/*
 * Shows the result of a questionnaire answer sheet: a result header stacked over the answered
 * items in one scrolling list, with share, unlock and chat actions below. The companion launchers
 * build arguments that onCreate turns into a QuestionResultRepository. The lazy-load controller
 * calls loadQuestionResult, which collects repository.prepareData on the IO dispatcher and then
 * redraws through refreshContent. refreshContent keeps the content hidden until the repository
 * reports its data prepared, then fills both adapters and picks visible actions from whether the
 * viewer entered as questioner or as answerer. Unlock request events may open a questionnaire
 * prompt when the question count comes back as zero.
 */
package app.lanravel.real.ui.secret.question.result

import app.support.WindowUtils
import app.support.DeviceUtils
import analytics.screen.ScreenName
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.SimpleItemAnimator
import app.lanravel.real.R
import app.lanravel.binding.AnswerShareBinding
import app.bitmap.codec.setWindowInsetsListener
import app.config.ServiceConfigStore
import app.dialog2.LazyDataFragment
import app.dialog2.applyWindowInsets
import app.drawable.RadialBackgroundDrawable
import app.events.UnlockRequestEvents
import app.flow.catchNetworkWithCallback
import app.refresh.LoadStatusHolder
import app.session.KvStore
import app.support.FragmentUtils
import app.support.viewBinding
import app.lanravel.real.network.api.QuestionApi
import app.lanravel.real.ui.base.BaseActivity
import we.QuestionResultAllowChatDialog
import app.lanravel.real.ui.secret.question.share.QuestionResultShareActivity
import app.lanravel.real.ui.unlock.UnlockChatNavigator
import app.lanravel.real.view.recycler.layoutmanager.LinearLayoutManagerFixed
import app.util.FragmentLauncher
import app.util2.dpToPx
import app.util2.dpToPxInt
import answer.AnswerListAdapter
import answer.AnswerResultAdapter
import lazyload.LazyLoadController
import recommend.dialog.QuestionnaireDialog
import track.AnswerTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlin.math.max

@ScreenName(screenName = "AnswerPaper")
class QuestionResultFragment : LazyDataFragment(R.layout.fragment_question_result) {
    private val binding: AnswerShareBinding by viewBinding(AnswerShareBinding::bind)
    /**
     * Assigned in onCreate, so any use before onCreate throws an uninitialized-property error.
     */
    private lateinit var repository: QuestionResultRepository
    private val resultAdapter: AnswerResultAdapter by lazy(LazyThreadSafetyMode.NONE) {
        AnswerResultAdapter()
    }
    private val listAdapter: AnswerListAdapter by lazy(LazyThreadSafetyMode.NONE) {
        AnswerListAdapter()
    }
    /**
     * The lambda tells the holder whether the answer list currently has no items; setupListeners
     * attaches the holder to emptyView, whose reconnect action reloads.
     */
    private val loadStatusHolder = LoadStatusHolder {
        listAdapter.isEmpty()
    }
    private val unlockRequestEvents: UnlockRequestEvents by viewModels()

    companion object {
        /**
         * @param firstSubmit firstSubmit == true 才会显示答题后的弹窗
         */
        fun start(
            context: Context,
            userUuid: String,
            firstSubmit: Boolean = false
        ) {
            // Passes 1 as the second createArguments value and forwards firstSubmit, which
            // refreshContent later checks before offering the allow-chat dialog.
            FragmentLauncher.startFragment(
                context,
                QuestionResultFragment::class.java.name,
                BaseActivity.createDefaultThemeBundle(),
                QuestionResultRepository.createArguments(userUuid, 1, firstSubmit)
            )
        }

        // Same launch as start but passes 0 as the second value and does not pass firstSubmit.
        fun startDefault(
            context: Context,
            userUuid: String
        ) {
            FragmentLauncher.startFragment(
                context,
                QuestionResultFragment::class.java.name,
                BaseActivity.createDefaultThemeBundle(),
                QuestionResultRepository.createArguments(userUuid, 0)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if the fragment is created without arguments, so it must be
        // launched with a bundle like the ones the companion builds.
        repository = QuestionResultRepository(requireArguments())
    }

    /**
     * The first network load is started by this controller, not by onViewCreated; onViewCreated
     * only redraws whatever the repository already holds.
     */
    override fun createLazyDataHelper(): LazyLoadController {
        return LazyLoadController({
            loadQuestionResult()
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupInsets()
        setupListeners()
        setupRecycler()
        observeUnlockRequests()
        // Runs last so the adapters are attached and listeners set; if the repository is already
        // prepared (for example after the view is recreated), content shows without a new request.
        refreshContent()
    }

    private fun refreshContent() {
        // Repository fields are only read after this check, so an unprepared repository just
        // leaves the content hidden.
        if (!repository.isDataPrepared) {
            binding.run {
                contentLayout.visibility = View.GONE
            }
            return
        }
        val items = repository.questionComposites
        val questionnaire = repository.questionnaire

        binding.run {
            contentLayout.visibility = View.VISIBLE
        }
        resultAdapter.setData(
            repository.questionerUser,
            repository.answerUser,
            repository.isEnterQuestioner,
            questionnaire.score.toInt()
        )
        listAdapter.setUsers(
            repository.questionerUser,
            repository.answerUser,
            repository.isEnterQuestioner
        )
        listAdapter.submitList(items)
        refreshActions()
        // The allow-chat dialog needs all three: a first submit, a viewer who entered as answerer,
        // and a score at or above the configured threshold. With a threshold of 60, a score of 72
        // shows it and 59 does not.
        if (repository.firstSubmit) {
            if (repository.isEnterAnswer
                && questionnaire.score.toInt() >= ServiceConfigStore.constant.unlockChatQuestionnaireRequiredScore.toInt()
            ) {
                FragmentUtils.showDialog(
                    QuestionResultAllowChatDialog.newInstance(
                        repository.targetUser,
                        questionnaire.score.toInt()
                    ),
                    QuestionResultAllowChatDialog::class.java,
                    parentFragmentManager,
                    false
                )
            }
        }
    }

    private fun loadQuestionResult() {
        // Collection is tied to the view lifecycle and is cancelled when the view is destroyed;
        // flowOn moves only prepareData upstream to IO, while collect runs on the main thread.
        viewLifecycleOwner.lifecycleScope.launch {
            // On failure the no-result state is cleared and the error goes to loadStatusHolder,
            // which emptyView uses to offer a reconnect.
            repository.prepareData().flowOn(Dispatchers.IO).catchNetworkWithCallback {
                lazyDataHelper.clearNoResult()
                loadStatusHolder.onLoadFailed(it)
            }.collect {
                lazyDataHelper.clearNoResult()
                refreshContent()
                loadStatusHolder.onLoadFinished()
                // Tracking properties are filled only after a successful load, when both users are
                // available.
                screenTrackProperties["to_user_uuid"] =
                    repository.questionerUser.uuid
                screenTrackProperties["target_user_uuid"] =
                    repository.answerUser.uuid
            }
        }
    }

    private fun setupRecycler() {
        binding.recyclerView.run {
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            layoutManager = LinearLayoutManagerFixed(requireContext())
            // ConcatAdapter puts every resultAdapter row before the listAdapter rows, so the
            // header scrolls with the answers.
            adapter = ConcatAdapter(resultAdapter, listAdapter)
        }
    }

    private fun observeUnlockRequests() {
        // Each unlock request event re-runs the edit-guide check.
        unlockRequestEvents.collectInFragment(this) {
            showEditGuideIfNeeded()
        }
    }

    private fun setupListeners() {
        binding.root.background =
            RadialBackgroundDrawable(requireContext().resources)
        // All three share views route to the same onShareClick.
        binding.toolbar.setNavigationOnClickListener(::onBackClick)
        binding.toolbarShareView.setOnClickListener(::onShareClick)

        binding.questionerShareView.setOnClickListener(::onShareClick)

        binding.answerShareView.setOnClickListener(::onShareClick)

        binding.emptyView.Builder()
            .setReconnectListener {
                // Reconnect calls loadQuestionResult directly, skipping the lazy-load controller.
                loadQuestionResult()
            }
            .attachDelegate(loadStatusHolder)
    }

    private fun onBackClick(view: View) {
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    private fun onShareClick(view: View) {
        // Clicks before the data is prepared do nothing; the share screen gets the items the list
        // currently shows plus the same users, role flag and score as the header.
        if (repository.isDataPrepared) {
            AnswerTracker.trackAnswerShare(
                repository.targetUserUuid
            )
            QuestionResultShareActivity.start(
                requireContext(),
                listAdapter.currentItems(),
                repository.questionerUser,
                repository.answerUser,
                repository.isEnterQuestioner,
                repository.questionnaire.score.toInt()
            )
        }
    }

    private fun setupInsets() {
        val window = requireActivity().window
        WindowUtils.setupSystemBars(window, lightStatusBar = !DeviceUtils.isNightMode(resources))
        // The status bar inset becomes top padding on the root, and the bottom guide gets its
        // height from the navigation bar inset.
        binding.root.setWindowInsetsListener { _, insets ->
            val barsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            binding.root.updatePadding(top = barsInsets.top)
            val bottom = insets.getInsetsIgnoringVisibility(
                WindowInsetsCompat.Type.navigationBars()
            ).bottom
            // Uses the navigation bar height even while the bar is hidden, with 48dp as a floor.
            // At density 3, a 72px bar gives max(72+30, 144) = 144px.
            val guideHeight = max(bottom + 10.dpToPxInt(), 48.dpToPxInt())
            binding.bottomGuideView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                height = guideHeight
            }
            // An extra 96dp on top of the guide height lets the last rows scroll above the bottom
            // guide and action area.
            binding.recyclerView.updatePadding(bottom = guideHeight + 96.dpToPxInt())
            applyWindowInsets(insets)
        }
    }

    /**
     * Network errors are printed and swallowed, so a failed count never opens the dialog; only a
     * count of exactly 0 does.
     */
    fun showEditGuideIfNeeded() {
        // 编辑引导展示少于 2 次时，检查题目数量再决定是否弹出
        if (KvStore.getInt(
                "question_edit_guide_count",
                0
            ) < 2
        ) {
            viewLifecycleOwner.lifecycleScope.launch {
                QuestionApi.questionCount().flowOn(Dispatchers.IO)
                    .catch { it.printStackTrace() }
                    .collect {
                        if (it.toInt() == 0) {
                            FragmentUtils.showDialog(
                                QuestionnaireDialog(),
                                QuestionnaireDialog::class.java,
                                parentFragmentManager,
                                false
                            )
                        }
                    }
            }
        }
    }

    /**
     * The questioner sees only the questioner share button; the answerer sees the action, answer
     * share and message views. If neither flag is set, all four stay hidden. Listeners are set
     * again on each call.
     */
    fun refreshActions() {
        binding.questionerShareView.visibility =
            if (repository.isEnterQuestioner) View.VISIBLE else View.GONE
        binding.actionView.visibility =
            if (repository.isEnterAnswer) View.VISIBLE else View.GONE
        binding.answerShareView.visibility =
            if (repository.isEnterAnswer) View.VISIBLE else View.GONE
        binding.messageView.visibility =
            if (repository.isEnterAnswer) View.VISIBLE else View.GONE
        binding.actionView.setOnClickListener {
            onSecretUnlockClick(it)
        }

        binding.messageView.setOnClickListener {
            onChatUnlockClick(it)
        }
    }

    /**
     * Both unlock handlers check the same target user uuid with the same refer label and differ
     * only in which navigator check they call.
     */
    private fun onSecretUnlockClick(view: View) {
        UnlockChatNavigator.checkSecretUnlockByUuid(
            requireActivity(),
            repository.targetUser.uuid,
            refer = "答题报告页"
        )
    }

    private fun onChatUnlockClick(view: View) {
        UnlockChatNavigator.checkChatUnlockByUuid(
            requireActivity(),
            repository.targetUser.uuid,
            refer = "答题报告页"
        )
    }
}
