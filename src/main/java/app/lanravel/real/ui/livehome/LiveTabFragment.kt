package app.lanravel.real.ui.livehome

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import quavorix.LiveFloatManager
import app.lanravel.real.R
import app.lanravel.real.databinding.FragmentLiveTabBinding
import app.lanravel.real.network.api.LiveApi
import app.lanravel.real.network.api.LiveRoomApi
import app.lanravel.real.network.api.UserApi
import app.lanravel.real.ui.account.faceverify.AccountCertifiedActivity
import app.lanravel.real.ui.home.HomeViewModel
import app.lanravel.real.ui.live.LiveActivity
import app.lanravel.real.ui.live.service.LiveService
import app.lanravel.real.ui.livehome.dialog.LiveSearchDialog
import app.lanravel.real.ui.livehome.follow.LiveSubscribePageFragment
import app.lanravel.real.ui.livehome.room.LiveRoomPageFragment
import app.util2.DimensionUtils
import app.bitmap.codec.setAdapterWithPosition
import app.bitmap.codec.setWindowInsetsListener
import compat.ColorCompat
import live.room.create.CreateRoomActivity
import app.decor.UserProfile
import app.dialog.AlertDialog
import app.dialog2.TrackedFragment
import app.drawable.RadialBackgroundDrawable
import leaderboard2.LeaderboardTabFragment
import flows.collectIn
import coroutine.CoroutineLauncher
import livelist.LiveListFragment
import live.model2.LiveComposite
import app.flow.catchNetworkWithCallback
import live.recommend.RecommendChecker
import analytics.screen.ScreenName
import app.support.FragmentUtils
import app.support.viewBinding
import app.tabrefresh.TabRefreshViewModel
import tasks.userflow.LiveRoomNotifier
import app.util.AppUtils
import app.util.OnceBundle
import app.util.ToastUtils
import app.session.UserSession
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.launch

@ScreenName(screenName = "LiveTab")
class LiveTabFragment : TrackedFragment(R.layout.fragment_live_tab) {
    private val binding by viewBinding(FragmentLiveTabBinding::bind)
    private val homeViewModel by activityViewModels<HomeViewModel>()
    /**
     * Shared with the activity, so the refresh request sent after creating a room reaches the tab
     * page that listens for the "internal_mine" key.
     */
    private val tabRefreshViewModel: TabRefreshViewModel by activityViewModels()

    private var recommendChecker: RecommendChecker? = null

    /**
     * Kept on the fragment rather than the view, so when the view is recreated restoreTabs reuses
     * it instead of fetching the room list again.
     */
    private var tabAdapter: LiveTabAdapter? = null

    /**
     * Index of the last selected page, or -1 when none is recorded; applyTabs prefers it over the
     * default tab when the list is rebuilt.
     */
    private var currentPosition = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        recommendChecker = RecommendChecker(this, "语聊房")
    }

    /**
     * Tabs are restored last, after the app-link collector is attached, because setupPager also
     * applies any pending app-link path once the adapter exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupWindowInsets()
        setupClickListeners()
        setupEmptyView()
        observeAppLinkPath()
        restoreTabs()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the create button's visibility follows the server's latest
        // answer.
        checkPreflight()
    }

    override fun onStart() {
        super.onStart()
        LiveFloatManager.bind(binding.liveFloatView, viewLifecycleOwner)
    }

    /**
     * Registered as a property initializer so registration happens while the fragment is being
     * constructed, before it is started.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onLaunchResult(it)
        }

    /**
     * On RESULT_OK, if the "internal_mine" tab already exists the pager jumps to it and asks it to
     * refresh; otherwise the remembered position is cleared and the full list is applied, so
     * applyTabs selects "internal_mine" at index 3.
     */
    private fun onLaunchResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val list = tabAdapter?.list
            if (list != null && list.contains("internal_mine")) {
                val position = list.indexOf("internal_mine")
                binding.viewPager.setCurrentItem(position, true)
                tabRefreshViewModel.refreshTab("internal_mine")
            } else {
                currentPosition = -1
                applyTabs(allTabs)
            }
        }
    }

    private fun setupEmptyView() {
        // A reconnect tap repeats the joined-rooms request that decides which tabs appear.
        binding.emptyView.Builder().setReconnectListener {
            loadLiveList()
        }.attachDelegate()
    }

    private fun observeAppLinkPath() {
        homeViewModel.appLinkPathEvent.collectIn(viewLifecycleOwner) { onAppLinkPath() }
    }

    private fun setupClickListeners() {
        binding.root.background =
            RadialBackgroundDrawable(
                requireContext().resources,
                ColorCompat.getColor(requireContext(), R.color.neutral1_secondary_daynight),
            )
        binding.createView.setOnClickListener {
            onCreateLiveClick()
        }
        binding.searchView.setOnClickListener {
            openSearch()
        }
        binding.leaderboardView.setOnClickListener {
            openLeaderboard()
        }
    }

    private fun openSearch() {
        FragmentUtils.showDialog(
            LiveSearchDialog(),
            LiveSearchDialog::class.java,
            parentFragmentManager,
            false,
        )
    }

    private fun openLeaderboard() {
        LeaderboardTabFragment.start(requireContext())
    }

    private fun setupWindowInsets() {
        binding.root.setWindowInsetsListener { view, insets ->
            insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.statusBars()).let { systemBars ->
                // Leave room for the navigation bar and the home bottom bar
                val bottomInset =
                    insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom +
                        DimensionUtils.getDimensionPixelSize(
                            view.context,
                            R.dimen.home_navigation_bar_height,
                        )
                view.setPadding(
                    view.paddingLeft,
                    systemBars.top,
                    view.paddingRight,
                    bottomInset,
                )
            }
        }
    }

    /**
     * With no adapter yet the tab list comes from loadLiveList, which calls applyTabs when the
     * request finishes or fails.
     */
    private fun restoreTabs() {
        val adapter = tabAdapter
        if (adapter != null) {
            setupPager(adapter)
        } else {
            loadLiveList()
        }
    }

    /**
     * currentIndex picks the page shown first; the listener keeps currentPosition in step with the
     * user's swipes.
     */
    private fun setupPager(
        tabAdapter: LiveTabAdapter,
        currentIndex: Int? = 0,
    ) {
        binding.viewPager.setAdapterWithPosition(tabAdapter, currentIndex)
        binding.viewPager.addOnPageChangeListener(
            object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    currentPosition = position
                }
            },
        )
        binding.tabLayout.setViewPager(binding.viewPager)
        // Deep-link handling runs after the adapter is attached, so indexOf on the new tab list
        // can find the requested category.
        CoroutineLauncher.launch(viewLifecycleOwner) {
            onAppLinkPath()
        }
    }

    private fun onCreateLiveClick() {
        // A non-null streaming repository means a live session is already running, so only a
        // message is shown and no server check starts.
        val repository = LiveService.instance.streamingRepository
        if (repository != null) {
            ToastUtils.showResToast(R.string.live_co_live_message)
        } else {
            checkLiveAndEnter()
        }
    }

    private fun checkPreflight() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Errors are only printed, so on failure the button keeps its previous visibility.
            LiveRoomApi.createPreflight()
                .flowOn(Dispatchers.IO)
                .catch { error -> error.printStackTrace() }
                .collect { visible ->
                    binding.createView.visibility = if (visible) View.VISIBLE else View.GONE
                }
        }
    }

    /**
     * The button is made unclickable until onLiveEntryChecked runs or the network error callback
     * restores it, which blocks repeated taps while requests are in flight.
     */
    private fun checkLiveAndEnter() {
        val currentUser = UserSession.instance.currentUser ?: return
        binding.createView.isClickable = false
        viewLifecycleOwner.lifecycleScope.launch {
            flow {
                // Emits null when the user has no live; (status, false) when the permissions say
                // the live cannot be ended; otherwise (status, result of endLive).
                val status =
                    UserApi.getLive()
                        .single()
                        ?: return@flow emit(null)
                // Stops before the next request if the view's scope was cancelled meanwhile.
                currentCoroutineContext().ensureActive()
                val permissions = LiveApi.getLivePermissions(status.live.uuid).single()
                if (permissions?.canEndLive != true) {
                    return@flow emit(status to false)
                }
                currentCoroutineContext().ensureActive()
                val endLiveSuccess = LiveApi.endLive(status.live.uuid).single()
                emit(status to endLiveSuccess)
            }.flowOn(Dispatchers.IO)
                .catchNetworkWithCallback { message ->
                    ToastUtils.showMessage(message)
                    binding.createView.isClickable = true
                }
                .collect { pair -> onLiveEntryChecked(currentUser, pair) }
        }
    }

    /**
     * A null result opens verification or room creation; a pair opens the interrupt dialog for the
     * existing live, whose second value is true only when endLive returned true.
     */
    private fun onLiveEntryChecked(
        currentUser: UserProfile,
        r: Pair<LiveComposite, Boolean>?,
    ) {
        binding.createView.isClickable = true
        if (r == null) {
            // On a flavor listed in flavorsWithCertify, a user whose isVerified is not true goes
            // to verification instead of room creation.
            if (flavorsWithCertify.contains(AppUtils.appFlavor) &&
                currentUser.isVerified != true
            ) {
                startActivity(AccountCertifiedActivity.createIntent(requireContext()))
            } else {
                // Started through resultLauncher so that onLaunchResult can switch to the user's
                // own rooms after a successful creation.
                resultLauncher.launch(CreateRoomActivity.createIntent(requireContext()))
            }
            return
        }
        val (live, isOwner) = r
        // A null or empty playMode counts as no play mode, and only then is a negative button
        // added.
        val hasPlayMode = !live.live.playMode.isNullOrEmpty()
        val builder =
            AlertDialog.Builder(requireContext())
                .setTitleRes(R.string.live_interrupt_title)
                .setMessageRes(R.string.live_interrupt_message)
                .setCancelable(false)
        // Dissolve / exit is only offered while the live has no play mode
        if (isOwner) {
            if (!hasPlayMode) {
                builder.setNegativeButtonRes(R.string.dissolve_live) { _, _ ->
                    LiveRoomNotifier.endLiveWithToast(live.live.uuid)
                }
            }
        } else if (!hasPlayMode) {
            builder.setNegativeButtonRes(R.string.exit_live) { _, _ ->
                LiveRoomNotifier.showLiveToast(live.live.uuid)
            }
        }
        // The return-to-live button is added in every case, and setCancelable(false) leaves the
        // dialog's buttons as the only way to close it.
        builder.setPositiveButtonRes(R.string.back_live) { _, _ ->
            LiveActivity.openWithComposite(requireContext(), live)
        }
        builder.show()
    }

    private fun loadLiveList() {
        viewLifecycleOwner.lifecycleScope.launch {
            UserApi
                .getLiveJoinedRooms()
                .flowOn(Dispatchers.IO)
                .catchNetworkWithCallback { message ->
                    applyTabs(defaultTabs)
                    binding.emptyView.showContent()
                }.collect { roomLives ->
                    val initList = if (roomLives?.page?.list?.isNotEmpty() == true) allTabs else defaultTabs
                    applyTabs(initList)
                    binding.emptyView.showContent()
                }
        }
    }

    /**
     * Example: with currentPosition -1, allTabs gives index 3 ("internal_mine") and defaultTabs
     * gives 1 ("recommend"); with currentPosition 2 the pager stays on page 2.
     */
    private fun applyTabs(initList: List<String>) {
        val index =
            if (currentPosition != -1) {
                currentPosition
            } else {
                if (initList.contains("internal_mine")) {
                    initList.indexOf("internal_mine")
                } else {
                    initList.indexOf("recommend")
                }
            }
        // Each call builds a fresh adapter on the child fragment manager; stable item ids keep
        // pages for keys present in both lists.
        val adapter = LiveTabAdapter(childFragmentManager, initList)
        tabAdapter = adapter
        setupPager(adapter, index)
    }

    /**
     * Reads the "category" query parameter of the stored URI and moves the pager, without
     * animation, to the tab whose key matches, e.g. "following" goes to index 0; keys not in the
     * list are ignored.
     */
    private fun onAppLinkPath() {
        val adapter = tabAdapter ?: return
        val list = adapter.list
        val bundle = onceBundle.bundle
        val uri = bundle?.getParcelable<Uri>("BUNDLE_URI") ?: return
        val categoryId = uri.getQueryParameter("category") ?: return
        val index = list.indexOf(categoryId)
        if (index >= 0) {
            binding.viewPager.setCurrentItem(index, false)
        }
    }

    /**
     * Only the visible page is resumed, and the others stay at most started.
     */
    class LiveTabAdapter(
        fm: FragmentManager,
        val list: List<String>,
    ) : FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        /**
         * Any key outside the four known ones throws, so every list passed in must use only these
         * keys.
         */
        override fun getPageTitle(position: Int): CharSequence =
            when (list[position]) {
                "single" -> "交友"
                "following" -> "关注"
                "recommend" -> "推荐"
                "internal_mine" -> "我的"
                else -> throw IllegalArgumentException()
            }

        override fun getCount(): Int = list.size

        /**
         * "single" and "recommend" share one list fragment that takes the key as an argument; the
         * other two keys have their own page classes.
         */
        override fun getItem(position: Int): Fragment =
            when (list[position]) {
                "single" -> LiveListFragment.newInstance("single")
                "following" -> LiveSubscribePageFragment()
                "recommend" -> LiveListFragment.newInstance("recommend")
                "internal_mine" -> LiveRoomPageFragment()
                else -> throw IllegalArgumentException()
            }

        // Stable id derived from the tab key, so pages survive a change of the tab list
        override fun getItemId(position: Int): Long = UUID.nameUUIDFromBytes(list[position].toByteArray()).mostSignificantBits
    }

    companion object {
        /**
         * allTabs is defaultTabs with "internal_mine" added, so that tab lands at index 3 and the
         * other indices are the same in both lists.
         */
        private val allTabs = listOf("following", "recommend", "single", "internal_mine")
        private val defaultTabs = listOf("following", "recommend", "single")
        private val flavorsWithCertify = setOf("huawei")
        /**
         * Lives in the companion, so the bundle is shared by every instance and can be set before
         * the fragment exists.
         */
        private var onceBundle = OnceBundle()

        /**
         * Called from outside the fragment to hand over the app-link bundle that onAppLinkPath
         * reads.
         */
        fun setOnceBundle(bundle: Bundle) {
            onceBundle.setBundle(bundle)
        }
    }
}
