/*
 * Shows another user's profile screen and routes its actions. In onCreate a ProfileRepository is
 * built from the fragment arguments; it holds the target user, the preview and living flags, and
 * the loaded profile data. The lazy loader runs collectProfile, which fetches through the
 * repository and then calls refreshBindings to push repository state into six presenters, each
 * bound to a layout section in onViewCreated. View-model observers either trigger a fresh load
 * when the target user becomes unlocked or patch follow state in place. Presenter callbacks come
 * back through inner listener classes, and the companion helpers launch the screen with one of
 * four argument bundles that the repository later reads.
 */
package app.lanravel.real.ui.profile.detail

import analytics.screen.ScreenName
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.binding.ProfileSettingsBinding
import app.lanravel.binding.ToolbarBinding
import app.lanravel.real.network.api.LiveApi
import app.lanravel.real.network.api.ProfileApi
import app.lanravel.real.ui.base.BaseActivity
import app.lanravel.real.ui.secret.question.answer.QuestionAnswerFragment
import app.lanravel.real.ui.unlock.UnlockChatNavigator
import app.dialog2.LazyDataFragment
import app.dialog2.applyWindowInsets
import app.config.ServiceConfigStore
import coroutine.UiScope
import app.dialog.AlertDialog
import app.util2.dpToPxInt
import app.events.UnlockRequestEvents
import app.events.UnlockStatusEvents
import app.events.UserEvents
import app.events.UserRecordEvents
import app.flow.catchNetworkWithCallback
import live.giftwall.LiveGiftWallDialog
import app.image.WebUrlBuilder
import app.bitmap.codec.setWindowInsetsListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import lazyload.LazyLoadController
import live.model2.LiveComposite
import fg.LoadingDialogFragment
import app.decor.UserProfile
import app.popup.LikePopup
import app.popup.ToastManager
import live.recommend.RecommendChecker
import report.ReportFragment
import secret.BadgeHolder
import secret.LiveFollowHolder
import secret.ProfileHeaderBinder
import secret.ProfileInfoBinder
import secret.ProfileInfoHolder
import secret.QuestionnaireCardBinder
import secret.SecretInfoHolder
import secret.detail.SecretDetailFragment
import app.session.UserSession
import app.support.FragmentUtils
import app.support.DeviceUtils
import app.support.WindowUtils
import app.support.viewBinding
import track.ProfileTracker
import unlock.UserUnlockState
import usermenu.UserActionMenu
import app.util.FragmentLauncher
import app.util.ToastUtils
import ui.LongImageFragment

@ScreenName(screenName = "ProfileDetail")
class ProfileFragment : LazyDataFragment(R.layout.fragment_profile) {
    internal val binding by viewBinding(ProfileSettingsBinding::bind)
    /**
     * The two unlock-state view models are scoped to this fragment, while the two user-map view
     * models below are scoped to the activity and so are shared with other fragments in it.
     */
    private val stateViewModel: UnlockStatusEvents by viewModels()
    private val badgeViewModel: UnlockRequestEvents by viewModels()
    private val sharedViewModel: UserRecordEvents by activityViewModels()
    private val activityViewModel: UserEvents by activityViewModels()
    /**
     * Created on first access; requireContext means it must not be touched before the fragment is
     * attached.
     */
    internal val loadingDialog by lazy(LazyThreadSafetyMode.NONE) { LikePopup(requireContext()) }

    /**
     * NONE skips synchronization, since these presenters are created and used on the main thread
     * in bindPresenters and the callbacks that follow.
     */
    private val toolbarPresenter by lazy(LazyThreadSafetyMode.NONE) { ProfileHeaderBinder(ProfileToolbarListener()) }
    private val headerPresenter by lazy(LazyThreadSafetyMode.NONE) { LiveFollowHolder(ProfileUnlockChatListener()) }
    /**
     * This presenter reads repository.isPreview when it is built, so it must not be accessed
     * before onCreate has assigned repository.
     */
    private val liveStatePresenter by lazy(LazyThreadSafetyMode.NONE) {
        ProfileInfoHolder(
            repository.isPreview,
            ProfileLiveStateListener(),
        )
    }
    private val infoPresenter by lazy(LazyThreadSafetyMode.NONE) { ProfileInfoBinder(ProfileBadgeListener()) }
    private val questionnairePresenter by lazy(LazyThreadSafetyMode.NONE) {
        QuestionnaireCardBinder(ProfileQuestionnaireListener())
    }
    private val secretPresenter by lazy(LazyThreadSafetyMode.NONE) { SecretInfoHolder(ProfileSecretListener()) }

    /**
     * Assigned in onCreate; any read before that throws UninitializedPropertyAccessException.
     */
    internal lateinit var repository: ProfileRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if no bundle was set; the companion open helpers always supply
        // one.
        repository = ProfileRepository(requireArguments())
        // Adds the target uuid to the screen-tracking properties for this screen.
        screenTrackProperties["target_user_uuid"] = repository.userUuid
        if (!repository.isPreview) {
            // Constructed only outside preview mode, with this fragment and a tag built from a
            // fixed prefix and the target uuid; the instance is not stored here.
            RecommendChecker(this, "个人页_${repository.userUuid}")
        }
    }

    /**
     * The lazy loader's load action is collectProfile, so each deferLoad and runDeferredLoad pair
     * in observeStates ends in a fresh fetch.
     */
    override fun createLazyDataHelper(): LazyLoadController = LazyLoadController({ collectProfile() })

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        // Presenters are bound before the observers start, because an observer may call bindFollow
        // or bindLiveFollow on a presenter as soon as a value arrives.
        super.onViewCreated(view, savedInstanceState)
        setupWindowInsets()
        bindPresenters()
        observeStates()
    }

    private fun bindPresenters() {
        // The toolbar is bound from the root view rather than from a dedicated child binding.
        toolbarPresenter.bind(ToolbarBinding.bind(binding.root), viewLifecycleOwner)
        headerPresenter.bind(binding.bottomBarLayout, viewLifecycleOwner)
        liveStatePresenter.bind(binding.imageLayout, viewLifecycleOwner)
        infoPresenter.bind(binding.headerLayout, viewLifecycleOwner)
        questionnairePresenter.bind(binding.questionnaireLayout, viewLifecycleOwner)
        secretPresenter.bind(binding.secretLayout, viewLifecycleOwner)
        // Only the vertical offset is forwarded, so the toolbar can change with how far the page
        // has scrolled.
        binding.scrollView.setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
                toolbarPresenter.onScrollChanged(scrollY)
            },
        )
    }

    /**
     * Runs in the view lifecycle scope, so a fetch still in flight is cancelled when the view is
     * destroyed. The emitted value is ignored; refreshBindings reads only repository fields.
     * Network errors become a toast, and refreshBindings is then skipped.
     */
    private fun collectProfile() {
        viewLifecycleOwner.lifecycleScope.launch {
            repository.getProfileInfo()
                .flowOn(Dispatchers.IO)
                .catchNetworkWithCallback { ToastUtils.showMessage(it) }
                .collect { refreshBindings() }
        }
    }

    /**
     * Registers four observers. Two of them reload the profile when the target user turns up
     * unlocked. The other two replace one cached user object and rebind only its follow view,
     * without a full refresh.
     */
    private fun observeStates() {
        stateViewModel.collectInFragment(
            this,
            object : FlowCollector<Map<String, UserUnlockState>> {
                override suspend fun emit(value: Map<String, UserUnlockState>) {
                    // Repeating the load is what shows newly unlocked content; maps that do not
                    // mark the target as unlocked are ignored.
                    if (repository.isTargetUserUnlocked(value)) {
                        lazyDataHelper.deferLoad()
                        lazyDataHelper.runDeferredLoad()
                    }
                }
            },
        )

        // Handles the second unlock-state source in the same way as the first one.
        badgeViewModel.collectInFragment(
            this,
            object : FlowCollector<Map<String, UserUnlockState>> {
                override suspend fun emit(value: Map<String, UserUnlockState>) {
                    if (repository.isTargetUserUnlocked(value)) {
                        lazyDataHelper.deferLoad()
                        lazyDataHelper.runDeferredLoad()
                    }
                }
            },
        )

        sharedViewModel.collectInFragment(
            this,
            object : FlowCollector<Map<String, UserProfile>> {
                override suspend fun emit(value: Map<String, UserProfile>) {
                    // Only the target user's entry matters; a map without that uuid leaves
                    // everything unchanged.
                    val user = value[repository.userUuid] ?: return
                    // Stores the user so later refreshBindings calls and the menu see the updated
                    // copy.
                    repository.targetUser = user
                    liveStatePresenter.bindFollow(user)
                }
            },
        )

        activityViewModel.collectInFragment(
            this,
            object : FlowCollector<Map<String, UserProfile>> {
                override suspend fun emit(value: Map<String, UserProfile>) {
                    val user = value[repository.userUuid] ?: return
                    // The live-side user is kept apart from targetUser and feeds only the header's
                    // live-follow view and the menu.
                    repository.targetLiveUser = user
                    headerPresenter.bindLiveFollow(user)
                }
            },
        )
    }

    private fun setupWindowInsets() {
        val window = requireActivity().window
        // Light status bar icons unless night mode is on.
        WindowUtils.setupSystemBars(
            window,
            lightStatusBar = !DeviceUtils.isNightMode(resources),
        )

        // Status bar insets go to the toolbar. Navigation insets are read ignoring visibility, so
        // the bottom padding stays the same when the navigation bar is hidden.
        binding.root.setWindowInsetsListener { _, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars())
            val navBarsInsets =
                windowInsets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.navigationBars())

            toolbarPresenter.applyTopInset(insets.top)

            // Keeps the end of the content clear of the bottom bar. For example, at density 3 with
            // a 48px navigation inset, the padding is 420 + 48 = 468px.
            binding.contentLayout.updatePadding(
                bottom = 140.dpToPxInt() + navBarsInsets.bottom,
            )
            // Same example: 60 + 48 = 108px of bottom padding for the bar itself.
            binding.bottomBarLayout.root.updatePadding(
                bottom = 20.dpToPxInt() + navBarsInsets.bottom,
            )

            // Passes the insets on to the shared inset handling after this screen's own padding is
            // set.
            applyWindowInsets(windowInsets)
        }
    }

    /**
     * Called after each profile emission. Every section is rebuilt from the repository, so the
     * result depends only on current repository state, not on how often this has run.
     */
    internal fun refreshBindings() {
        toolbarPresenter.updateActionViews(repository.isPreview, repository.targetUser)
        headerPresenter.bindUser(repository.isPreview, repository.targetUser, repository.targetLiveUser)
        liveStatePresenter.bindProfile(repository)
        infoPresenter.bindProfile(repository)
        questionnairePresenter.bindQuestionnaire(
            repository.isPreview,
            UserSession.instance.currentUser,
            repository.targetUser,
            repository.questionnaireModel,
        )
        secretPresenter.bindSecret(repository.isPreview, repository.targetUser, repository.userSecret)
        updateRegisterCodeText()
        updateRequestButton()
    }

    private fun updateRegisterCodeText() {
        val tv = binding.registerCodeText
        val realId = repository.targetUser?.realId
        // Hidden in preview, or when the id is null or empty; otherwise it is shown through a
        // format string.
        if (repository.isPreview || realId.isNullOrEmpty()) {
            tv.isVisible = false
        } else {
            tv.isVisible = true
            tv.text = App.context.getString(R.string.profile_invite_code_format, realId)
        }
    }

    /**
     * The cases are checked in order: an unlocked secret opens its detail, a pending request shows
     * text with no action, and anything else starts the unlock flow. A null isSecretUnlocked
     * counts as locked.
     */
    private fun updateRequestButton() {
        val user = repository.targetUser
        if (user == null || repository.isPreview) {
            binding.requestToUserView.isVisible = false
            return
        }

        binding.requestToUserView.isVisible = true
        binding.requestToUserView.run {
            when {
                user.isSecretUnlocked == true -> {
                    text = App.context.getString(R.string.profile_unlock_message)
                    setOnClickListener { onUnlockSecretClick(this) }
                }

                repository.toUserSecretPendingRequests != null -> {
                    text = App.context.getString(R.string.profile_unlock_pending_message)
                    // The listener is cleared because the same view is reused across refreshes,
                    // and one set by an earlier state would otherwise still fire.
                    setOnClickListener(null)
                }

                else -> {
                    text = App.context.getString(R.string.profile_lock_message)
                    setOnClickListener { onLockedClick(user, this) }
                }
            }
        }
    }

    private fun onUnlockSecretClick(view: View) {
        ProfileTracker.trackProfileSecretClick(repository.userUuid)
        SecretDetailFragment.launch(requireActivity(), repository.userUuid)
    }

    /**
     * A null result from getQuestionnaireToUser starts the questionnaire flow, tagged with the
     * target uuid. Otherwise a toast shows the required secret-unlock score from the service
     * config.
     */
    private fun onLockedClick(
        targetUser: UserProfile,
        view: View,
    ) {
        ProfileTracker.trackProfileSecretClick(repository.userUuid)
        if (repository.getQuestionnaireToUser() == null) {
            QuestionAnswerFragment.launch(
                requireActivity(),
                targetUser.uuid,
                "个人页_${targetUser.uuid}_私密资料",
            )
        } else {
            ToastManager.createBuilder(
                requireContext(),
                binding.root,
                App.context.getString(
                    R.string.unlock_limited_error,
                    ServiceConfigStore.constant.unlockSecretQuestionnaireRequiredScore,
                ),
            ).postShow()
        }
    }

    /**
     * Blocking asks for confirmation and closes the activity on success; unblocking runs at once
     * and reloads the profile on success.
     */
    private fun setUserBlocked(isBlock: Boolean) {
        if (isBlock) {
            AlertDialog.Builder(requireContext())
                .setTitle(App.context.getString(R.string.user_block_title))
                .setMessage(App.context.getString(R.string.profile_user_block_message))
                .setNegativeButtonRes(R.string.cancel, null)
                .setPositiveButtonRes(
                    R.string.ok,
                ) { _, _ ->
                    LoadingDialogFragment.create(false).show2(parentFragmentManager)
                    // onCompletion sits before the error handler, so the loading dialog is
                    // dismissed on success, on failure and on cancellation alike.
                    lifecycleScope.launch {
                        ProfileApi
                            .blocks(repository.userUuid)
                            .flowOn(Dispatchers.IO)
                            .onCompletion { LoadingDialogFragment.dismiss(parentFragmentManager) }
                            .catchNetworkWithCallback { ToastUtils.showMessage(it) }
                            .collect { requireActivity().finish() }
                    }
                }
                .show()
        } else {
            LoadingDialogFragment.create(false).show2(parentFragmentManager)
            lifecycleScope.launch {
                ProfileApi
                    .unBlocks(repository.userUuid)
                    .flowOn(Dispatchers.IO)
                    .onCompletion { LoadingDialogFragment.dismiss(parentFragmentManager) }
                    .catchNetworkWithCallback { ToastUtils.showMessage(it) }
                    .collect { collectProfile() }
            }
        }
    }

    /**
     * The result is discarded; the empty collect only drives the request, and failures become a
     * toast.
     */
    private fun setLiveFollowed(isFollowed: Boolean) {
        viewLifecycleOwner.lifecycleScope.launch {
            LiveApi
                .toggleLiveFollowing(repository.userUuid, isFollowed)
                .flowOn(Dispatchers.IO)
                .catchNetworkWithCallback { ToastUtils.showMessage(it) }
                .collect { }
        }
    }

    internal fun sendTaps(user: UserProfile) {
        // Runs in UiScope rather than the view lifecycle scope, so the load is not tied to this
        // view's lifetime.
        UiScope.launch { QuestionsLoader(user).load() }
    }

    /**
     * A chat that is already unlocked opens directly. Entry from a live session goes through
     * LiveStatusLoader. Every other case asks for a chat unlock. A null isChatUnlocked counts as
     * locked.
     */
    internal fun startAnswer(user: UserProfile) {
        if (user.isChatUnlocked == true) {
            UnlockChatNavigator.openChat(requireActivity(), user)
        } else if (repository.isFromLiving) {
            viewLifecycleOwner.lifecycleScope.launch {
                LiveStatusLoader(user, this@ProfileFragment).load()
            }
        } else {
            requestChatUnlock(user)
        }
    }

    internal fun requestChatUnlock(user: UserProfile) {
        // A pending chat request stops the flow before the questionnaire check is reached.
        if (repository.toUserChatPendingRequests != null) {
            ToastUtils.showResToast(R.string.unlock_request_pending_message)
            return
        }
        // Mirrors onLockedClick but uses the chat-unlock score and a chat-specific source tag.
        if (repository.getQuestionnaireToUser() == null) {
            QuestionAnswerFragment.launch(
                requireActivity(),
                user.uuid,
                "个人页_${user.uuid}_聊天",
            )
        } else {
            ToastManager.createBuilder(
                requireContext(),
                binding.root,
                App.context.getString(
                    R.string.unlock_limited_error,
                    ServiceConfigStore.constant.unlockChatQuestionnaireRequiredScore,
                ),
            ).postShow()
        }
    }

    internal fun showMoreMenu(anchor: View) {
        // The menu needs the loaded user, so a tap before the first load does nothing.
        if (repository.targetUser == null) return
        UserActionMenu(requireActivity()).showMenu(
            anchor,
            repository.targetUser,
            repository.targetLiveUser,
            object : UserActionMenu.UserActionCallback {
                // The menu's live-follow and block toggles feed setLiveFollowed and setUserBlocked
                // with the chosen state.
                override val liveUserFollowClick: (Boolean) -> Unit = { setLiveFollowed(it) }

                override val userBlockClick: (Boolean) -> Unit = { setUserBlocked(it) }

                override val showReportClick: () -> Unit = ShowDialogAction(this@ProfileFragment)
            },
        )
    }

    /**
     * Each listener class turns a presenter callback interface into objects built with this
     * fragment. The same UserUnblockHandler type serves both the toolbar chat action and the
     * questionnaire's start-answer action.
     */
    inner class ProfileToolbarListener : ProfileHeaderBinder.ProfileHeaderCallback {
        override val closeClickListener: () -> Unit = BackPressHandler(this@ProfileFragment)

        override val moreClickListener: (View) -> Unit = ViewClickHandler(this@ProfileFragment)

        override val unlockChatClickListener: (UserProfile) -> Unit = UserUnblockHandler(this@ProfileFragment)
    }

    inner class ProfileUnlockChatListener : LiveFollowHolder.LiveFollowCallback {
        override val unlockChatClickListener: () -> Unit = ProfileTargetUserAction(this@ProfileFragment)
    }

    inner class ProfileLiveStateListener : ProfileInfoHolder.ProfileCallback {
        override val showAnimListener: () -> Unit = ProfileOverlayShower(this@ProfileFragment)

        override val liveStateClickListener: (LiveComposite) -> Unit = LiveRoomOpener(this@ProfileFragment)
    }

    inner class ProfileBadgeListener : BadgeHolder.BadgeCallback {
        /**
         * A series with no configured image uuid, or a URL build that returns null, leaves the tap
         * with no effect. The image is requested at the screen's pixel width.
         */
        override fun onBadgeClick(series: String) {
            val imageUuid =
                ServiceConfigStore.constant.userBadgeDetailImageUuids[series] ?: return
            WebUrlBuilder.ImageUrlHelper.buildSnappedUrl(
                imageUuid,
                resources.displayMetrics.widthPixels,
            )?.let {
                LongImageFragment.start(requireContext(), it)
            }
        }

        override fun onGiftWallClick() {
            // The gift wall needs the loaded target user; before the first load the tap is
            // ignored.
            val user = repository.targetUser ?: return
            FragmentUtils.showDialog(
                LiveGiftWallDialog.newInstance(user),
                LiveGiftWallDialog::class.java,
                parentFragmentManager,
                false,
            )
        }
    }

    inner class ProfileQuestionnaireListener : QuestionnaireCardBinder.QuestionnaireCallback {
        override val tapsClick: (UserProfile) -> Unit = UserFollowHandler(this@ProfileFragment)

        override val startAnswerClickListener: (UserProfile) -> Unit = UserUnblockHandler(this@ProfileFragment)

        override val showReportToMeListener: (UserProfile) -> Unit = QuestionResultShortcut(this@ProfileFragment)

        override val showReportToUserClickListener: (UserProfile) -> Unit = QuestionResultOpener(this@ProfileFragment)
    }

    inner class ProfileSecretListener : SecretInfoHolder.SecretActionCallback {
        override val showSecretDetailClickListener: (UserProfile, String) -> Unit = JumpTypeHandler(this@ProfileFragment)

        override val showUnlockDialogClickListener: (UserProfile) -> Unit = BindingClickTrigger(this@ProfileFragment)
    }

    companion object {
        /**
         * open and openByUuid return without launching when the target is the signed-in user. If
         * no user is signed in, the comparison against null fails, so the screen launches.
         */
        fun open(
            context: Context,
            user: UserProfile,
        ) {
            if (user.uuid == UserSession.instance.currentUser?.uuid) return
            val params = ProfileRepository.userBundle(user)
            FragmentLauncher.startFragment(
                context,
                ProfileFragment::class.java.name,
                BaseActivity.createDefaultThemeBundle(),
                params,
            )
        }

        fun openByUuid(
            context: Context,
            userUuid: String,
        ) {
            if (userUuid == UserSession.instance.currentUser?.uuid) return
            // Only the uuid is bundled here, so the user object has to come from the fetch.
            ProfileRepository.uuidBundle(userUuid).let {
                FragmentLauncher.startFragment(
                    context,
                    ProfileFragment::class.java.name,
                    BaseActivity.createDefaultThemeBundle(),
                    it,
                )
            }
        }

        fun openForLiving(
            context: Context,
            user: UserProfile,
        ) {
            // openForLiving and openPreview skip the self check; their bundles set the living and
            // preview flags that the repository exposes.
            val params = ProfileRepository.livingBundle(user)
            FragmentLauncher.startFragment(
                context,
                ProfileFragment::class.java.name,
                BaseActivity.createDefaultThemeBundle(),
                params,
            )
        }

        fun openPreview(
            context: Context,
            user: UserProfile,
        ) {
            val params = ProfileRepository.previewBundle(user)
            FragmentLauncher.startFragment(
                context,
                ProfileFragment::class.java.name,
                BaseActivity.createDefaultThemeBundle(),
                params,
            )
        }
    }
}
