/*
 * Loads another user's question set and shows one of three screens: an answered summary, a prompt
 * to ask for questions, or a horizontally paged quiz whose answers can be submitted. onViewCreated
 * first sets up insets, the toolbar and the list, then calls loadQuestions, which collects
 * repository data on IO and hands it to showQuestionState to pick the screen. The adapter
 * callbacks and a snap listener drive the progress bar and reveal the submit button. A successful
 * submit bumps a counter kept in KvStore, publishes an unlock event, finishes the activity and
 * opens the result screen. tracker times only the quiz screen and is reported in onDestroy.
 */
package app.lanravel.real.ui.secret.question.answer

import app.support.WindowUtils
import app.support.DeviceUtils
import androidx.core.view.WindowInsetsCompat
import analytics.EventTimer
import android.content.Context
import android.os.Build
import android.os.Bundle
import androidx.core.content.ContextCompat
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.SimpleItemAnimator
import app.lanravel.real.R
import app.lanravel.binding.QuestionAnswerBinding2
import app.lanravel.real.ui.base.BaseActivity
import app.lanravel.real.ui.secret.question.result.QuestionResultFragment
import app.lanravel.real.view.recycler.layoutmanager.LinearLayoutManagerFixed
import app.config.ServiceConfigStore
import app.util2.dpToPxInt
import app.drawable.RadialBackgroundDrawable
import app.events.UnlockRequestEvents
import app.dialog2.TrackedFragment
import app.dialog2.applyWindowInsets
import app.image.WebUrlBuilder
import app.bitmap.codec.setWindowInsetsListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import fg.LoadingDialogFragment
import questionmodel.QuestionComposite
import app.flow.catchNetworkWithCallback
import app.question.QuestionAdapter
import app.session.KvStore
import app.session.UserSession
import live.ui.snap.SnapScrollListener
import app.support.viewBinding
import track.AnswerTracker
import analytics.screen.ScreenTracker
import unlock.UserUnlockState
import app.util.FragmentLauncher
import app.util.ToastUtils

class QuestionAnswerFragment : TrackedFragment(R.layout.fragment_question_answer) {

    companion object {
        /**
         * Does nothing when the target is the signed-in user, so nobody can open their own
         * questions. Otherwise it starts this fragment in a default-theme host, with arguments
         * built by the repository.
         */
        fun launch(context: Context, userUuid: String, refer: String) {
            if (userUuid == UserSession.instance.currentUser?.uuid) {
                return
            }
            FragmentLauncher.startFragment(
                context,
                QuestionAnswerFragment::class.java.name,
                BaseActivity.createDefaultThemeBundle(),
                QuestionAnswerRepository.buildArguments(userUuid, refer)
            )
        }
    }

    /**
     * The binding is only valid while the view exists, so it is used only from listeners and from
     * coroutines in the view lifecycle scope.
     */
    private val binding by viewBinding(QuestionAnswerBinding2::bind)
    /**
     * This is assigned in onCreate, which runs before onViewCreated and before every click path
     * that reads it.
     */
    private lateinit var repository: QuestionAnswerRepository
    /**
     * The timer stays null unless the quiz is shown. So the answered and not-complete screens
     * never report a duration in onDestroy.
     */
    private var tracker: EventTimer? = null

    /**
     * NONE is enough because the adapter is touched only on the main thread. It is first created
     * when setupRecyclerView attaches it.
     */
    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        // Positions are zero-based but progress is one-based, so position 2 sets progress 3 out of
        // a max equal to the list size. The end callback shows the submit button, which stays
        // hidden until the adapter reports the last question.
        QuestionAdapter(
            questionScrollCallback = { position ->
                binding.progressBar.secondaryProgress = position + 1
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    binding.progressBar.setProgress(position + 1, true)
                } else {
                    binding.progressBar.progress = position + 1
                }
                binding.recyclerView.smoothScrollToPosition(position)
            },
            questionEndCallback = { binding.submitView.visibility = View.VISIBLE }
        )
    }

    /**
     * 100dp is converted to pixels once, when the fragment is built, and then used as the
     * requested width for both avatar URLs.
     */
    private var avatarSizePx = 100.dpToPxInt()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        repository = QuestionAnswerRepository(requireArguments())
        tracker = null
        // These properties are shared by the screen tracking, the submit event and the duration
        // report.
        screenTrackProperties.put("target_user_uuid", repository.toUserUuid)
        screenTrackProperties.put("refer", repository.refer)
    }

    override fun onDestroy() {
        super.onDestroy()
        val eventTimer = tracker ?: return
        ScreenTracker.trackDuration(screenTrackProperties, "AnswerQuestionDetail", eventTimer)
    }

    override fun onPause() {
        super.onPause()
        // Pausing the timer keeps time spent in the background out of the reported duration. On
        // the first onResume the timer is still null, so showAnswerableQuestions starts it itself.
        tracker?.pause()
    }

    override fun onResume() {
        super.onResume()
        tracker?.start()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Setup comes before loadQuestions so the adapter and empty view are attached before any
        // data arrives.
        setupWindowInsets()
        setupToolbarAndEmptyView()
        setupRecyclerView()
        loadQuestions()
    }

    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManagerFixed(requireContext(), RecyclerView.HORIZONTAL, false)
        binding.recyclerView.isVerticalScrollBarEnabled
        // Turning off change animations lets an item rebind in place without the cross-fade.
        binding.recyclerView.itemAnimator?.let { animator ->
            (animator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        }
        binding.recyclerView.layoutManager = layoutManager
        // The snap helper settles on exactly one page per fling, so the horizontal list behaves
        // like a pager.
        PagerSnapHelper().attachToRecyclerView(binding.recyclerView)
        binding.recyclerView.adapter = adapter
        // This covers manual swipes, where the adapter callback does not fire, so the progress bar
        // still follows the visible page.
        binding.recyclerView.addOnScrollListener(object : SnapScrollListener() {
            override fun onPageSelected(position: Int) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    binding.progressBar.setProgress(position + 1, true)
                } else {
                    binding.progressBar.progress = position + 1
                }
            }
        })
    }

    private fun setupToolbarAndEmptyView() {
        binding.root.background = RadialBackgroundDrawable(requireContext().resources)
        binding.toolbar.setNavigationOnClickListener { onBackClick() }
        binding.submitView.setOnClickListener { onSubmitClick() }
        // A reconnect from the empty view runs loadQuestions again, which launches a new
        // collection.
        binding.emptyView.Builder()
            .setReconnectListener { loadQuestions() }
            .attachDelegate()
    }

    private fun onBackClick() {
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    private fun onSubmitClick() {
        AnswerTracker.trackAnswerSubmit(screenTrackProperties)
        viewLifecycleOwner.lifecycleScope.launch {
            // The dialog is shown on the parent manager, and both the error path and the success
            // path dismiss it from that same manager.
            LoadingDialogFragment.create(false).show2(parentFragmentManager)
            // The items are captured when the tap happens, so they are the answers as they stood
            // at that moment.
            val answerInputs = adapter.currentItems()
            repository.submitAnswers(answerInputs)
                .flowOn(Dispatchers.IO)
                .catchNetworkWithCallback { error ->
                    LoadingDialogFragment.dismiss(parentFragmentManager)
                    ToastUtils.showMessage(error)
                }
                .collect { _ ->
                    val generatedCount = KvStore.getLong2("question_answer_count_v2") + 1L
                    KvStore.putLong2("question_answer_count_v2", generatedCount)
                    LoadingDialogFragment.dismiss(parentFragmentManager)
                    // The event carries the target user and an empty list of unlock requests.
                    UnlockRequestEvents.publish(
                        UserUnlockState(
                            userUuid = repository.toUserUuid,
                            unlockRequests = emptyList()
                        )
                    )
                    // finish only schedules the teardown, so requireContext is still valid for
                    // starting the result screen with its flag set to true.
                    requireActivity().finish()
                    QuestionResultFragment.start(requireContext(), repository.toUserUuid, true)
                }
        }
    }

    private fun setupWindowInsets() {
        WindowUtils.setupSystemBars(requireActivity().window, lightStatusBar = !DeviceUtils.isNightMode(resources))
        // This runs on every inset dispatch, so the margins and padding below are recomputed, not
        // added up.
        binding.root.setWindowInsetsListener { _, windows ->
            // toolbar 加 WindowInset.Top margin 处理
            val toolbarMarginParams = binding.toolbar.layoutParams as ViewGroup.MarginLayoutParams
            val statusBarInsets = windows.getInsets(WindowInsetsCompat.Type.statusBars())
            toolbarMarginParams.topMargin = statusBarInsets.top
            binding.toolbar.layoutParams = toolbarMarginParams

            // 获取底部安全区域和状态栏安全区域
            val topContentPadding = windows.getInsets(WindowInsetsCompat.Type.statusBars()).top
            val contentPadding = windows.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom

            // The top padding is the status bar plus 82dp. For example, a 24px bar at density 2
            // gives 24 + 164 = 188px, and the bottom padding clears the navigation bar.
            binding.startContentLayout.setPadding(
                binding.startContentLayout.paddingLeft,
                topContentPadding + 82.dpToPxInt(),
                binding.startContentLayout.paddingRight,
                contentPadding
            )

            val contentMarginParams = binding.submitView.layoutParams as ViewGroup.MarginLayoutParams
            // This keeps the submit button 30dp above the navigation bar.
            contentMarginParams.bottomMargin = 30.dpToPxInt() + contentPadding
            binding.submitView.layoutParams = contentMarginParams

            applyWindowInsets(windows)
        }
    }

    /**
     * Moves from the intro to the quiz: the intro is hidden, the title is cleared and the back
     * arrow becomes a tinted close icon.
     */
    private fun showQuestionContainer() {
        binding.questionIntroLayout.visibility = View.GONE
        binding.questionContainerLayout.visibility = View.VISIBLE
        binding.toolbar.title = null
        binding.toolbar.setNavigationIconTint(
            ContextCompat.getColor(requireContext(), R.color.fade_black_100_daynight)
        )
        binding.toolbar.setNavigationIcon(R.drawable.ic_theme_close)
    }

    // 已回答问题的状态展示
    private fun showAnsweredState() {
        // In this state the action button opens the report instead of starting the quiz.
        bindHeader()
        binding.descView.text = getString(R.string.question_matching_status_answered)
        binding.actionButton.text = getString(R.string.question_matching_report)
        binding.subDescView.visibility = View.INVISIBLE
        binding.actionButton.setOnClickListener { onReportClick() }
    }

    private fun onReportClick() {
        // Unlike the submit path, this starts the result screen before finishing and passes no
        // flag.
        QuestionResultFragment.start(requireContext(), repository.toUserUuid)
        requireActivity().finish()
    }

    /**
     * Used when the questioner has no questions. The action button asks for them instead.
     */
    private fun showNotCompleteState() {
        bindHeader()
        binding.descView.text = getString(R.string.question_matching_status_not_complete)
        binding.actionButton.text = getString(R.string.take_a_tap)
        binding.subDescView.visibility = View.INVISIBLE
        binding.actionButton.setOnClickListener { onTakeTapClick() }
    }

    private fun onTakeTapClick() {
        viewLifecycleOwner.lifecycleScope.launch {
            // This loading dialog sits on the child manager. The onStart and onCompletion pair
            // dismisses it on success, on error and on cancellation.
            repository.fetchQuestionsTab()
                .flowOn(Dispatchers.IO)
                .onStart { LoadingDialogFragment.create(true).show2(childFragmentManager) }
                .onCompletion { LoadingDialogFragment.dismiss(childFragmentManager) }
                .catchNetworkWithCallback { error -> ToastUtils.showMessage(error) }
                .collect { _ -> ToastUtils.showResToast(R.string.take_a_tap_success) }
        }
    }

    /**
     * Shows the intro header with the questioner's avatar and the signed-in user's avatar at
     * avatarSizePx. The title carries the questioner's name.
     */
    private fun bindHeader() {
        binding.questionIntroLayout.visibility = View.VISIBLE
        binding.questionerAvatarView.setImageURI(WebUrlBuilder.ImageUrlHelper.buildUrlForWidth(
            repository.questionerUser.avatarUuid,
            avatarSizePx
        ))
        binding.answerAvatarView.setImageURI(WebUrlBuilder.ImageUrlHelper.buildUrlForWidth(
            UserSession.instance.currentUser?.avatarUuid,
            avatarSizePx
        ))
        binding.toolbar.title = getString(
            R.string.question_matching_answer_title_format,
            repository.questionerUser.name
        )
    }

    // 未回答问题的状态展示
    private fun showAnswerableQuestions(questionerComposite: List<QuestionComposite>) {
        // The timer starts here, so the reported duration begins when the quiz data is bound. With
        // 10 questions, the progress runs from 1 to 10.
        tracker = EventTimer().also { it.start() }
        binding.progressBar.max = questionerComposite.size
        adapter.submitList(questionerComposite)
        val answerCount = KvStore.getLong2("question_answer_count_v2")
        // The intro is shown only for the first few answers while chat is still locked
        if (answerCount <= 4 && repository.questionerUser.isChatUnlocked != true) {
            bindHeader()
            binding.descView.text = getString(
                R.string.question_matching_status_complete,
                ServiceConfigStore.constant.unlockChatQuestionnaireRequiredScore,
                ServiceConfigStore.constant.unlockSecretQuestionnaireRequiredScore
            )
            binding.actionButton.text = getString(R.string.start_answering)
            binding.subDescView.visibility = View.VISIBLE
            binding.actionButton.setOnClickListener { onStartAnsweringClick() }
        } else {
            showQuestionContainer()
        }
    }

    private fun onStartAnsweringClick() {
        showQuestionContainer()
    }

    private fun showQuestionState(composites: List<QuestionComposite>) {
        // The questioner check comes first, so an answered state wins even when questions came
        // back. A null value there counts as not answered.
        when {
            repository.questionerUser.isQuestioner == true -> showAnsweredState()
            composites.isEmpty() -> showNotCompleteState()
            else -> showAnswerableQuestions(composites)
        }
    }

    private fun loadQuestions() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Errors go to the empty view, which offers reconnect. On success the content is shown
            // before the screen is chosen.
            repository.userQuestions().flowOn(Dispatchers.IO)
                .catchNetworkWithCallback { error -> binding.emptyView.showError(true, error) }
                .collect { composites ->
                    binding.emptyView.showContent()
                    showQuestionState(composites)
                }
        }
    }
}
