/*
 * Shows a paged list of live users, either the ones followed or the followers, chosen by an int
 * argument. show() opens the fragment through FragmentLauncher with that int in the arguments, and
 * onViewCreated reads it back before the insets, toolbar, list and empty view are set up. The
 * lazy-load helper's first load hands this fragment to pageLoader.initPage as its CursorListener.
 * onCursorReceived fetches one page on the IO dispatcher, reorders it and reports the result or
 * error back to the loader. Pull-to-refresh and the empty view's reconnect both call refreshPage,
 * and user updates from the activity-scoped UserEvents view model go straight into the adapter.
 */
package app.lanravel.real.ui.livehome.follow

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat.Type.ime
import androidx.core.view.WindowInsetsCompat.Type.systemBars
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.SimpleItemAnimator
import app.bitmap.codec.setWindowInsetsListener
import app.decor.UserProfile
import app.dialog2.RefreshDataFragment
import app.dialog2.applyWindowInsets
import app.events.UserEvents
import app.flow.catchNetworkWithCallback
import app.paging.CursorListener
import app.refresh.RefreshController
import app.support.FragmentUtils
import app.support.DeviceUtils
import app.support.WindowUtils
import app.support.viewBinding
import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.binding.RefreshListBinding
import app.lanravel.real.network.api.UserApi
import app.lanravel.real.ui.base.BaseActivity
import app.lanravel.real.ui.live.dialog.usercard.LiveUserCardDialog
import app.lanravel.real.view.recycler.layoutmanager.LinearLayoutManagerFixed
import app.util.FragmentLauncher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.launch
import lazyload.LazyLoadController
import lazyload.PageResult
import paging.FooterPageLoader
import room.RoomUserPageResponse
import userlist.UserListAdapter
import kotlin.LazyThreadSafetyMode

class LiveUserFollowPageFragment : RefreshDataFragment(R.layout.fragment_refresh_recycler_view_with_toolbar),
    CursorListener {

    companion object {
        private const val DEFAULT_TYPE = 0

        /**
         * The "bundle_type" key must match the one read in onViewCreated; 0 (DEFAULT_TYPE) means
         * following and any other value shows the follower title.
         */
        fun show(context: Context, followType: Int) {
            val name = LiveUserFollowPageFragment::class.java.getName()
            val defaultThemeBundle = BaseActivity.createDefaultThemeBundle()
            val bundle = Bundle()
            bundle.putInt("bundle_type", followType)
            FragmentLauncher.startFragment(context, name, defaultThemeBundle, bundle)
        }
    }

    /**
     * Stays DEFAULT_TYPE until onViewCreated reads the arguments; the fetch, toolbar and empty
     * view all read it after that point.
     */
    private var type = DEFAULT_TYPE

    private val binding: RefreshListBinding by viewBinding<RefreshListBinding>(
        RefreshListBinding::bind
    )

    /**
     * Scoped to the activity's ViewModelStore, so every fragment of the same activity that asks
     * for UserEvents shares this instance.
     */
    private val viewModel: app.events.UserEvents by createViewModelLazy(
        UserEvents::class,
        { requireActivity().viewModelStore }, { requireActivity().defaultViewModelCreationExtras },
        { requireActivity().defaultViewModelProviderFactory }
    )

    private val pageLoader: FooterPageLoader<UserProfile> = FooterPageLoader<UserProfile>()

    /**
     * The API flow is consumed with single(), so it must emit exactly one response; the boolean
     * passed is true only for the following list.
     */
    private suspend fun fetchFollows(cursor: String?): Flow<RoomUserPageResponse> = flow {
        val fetch = UserApi.getLiveFollows(cursor, type == DEFAULT_TYPE)
        emit(fetch.single())
    }

    // Keeps the order given by the page's uuid list, skipping uuids without a user entry
    private fun toPageResult(response: RoomUserPageResponse): PageResult<List<UserProfile>> {
        // A null entry in users throws here, and for duplicate uuids associateBy keeps the last
        // one. Example: page list [a, c, b] with users {a, b} gives [a, b].
        val byUuid = response.users.associateBy { obj -> obj!!.uuid }
        val orderedUsers = response.page.list.mapNotNull { uuid -> byUuid.get(uuid) }
        return PageResult(orderedUsers, response.page.cursor, response.page.hasMore)
    }

    private fun setupEmptyView() {
        val stringRes: Int
        val drawableRes: Int
        // Type 1 shows the follower text, while any value other than 0 or 1 gets the default text,
        // even though the toolbar titles every non-zero type as followers.
        when (this.type) {
            0 -> {
                drawableRes = R.drawable.ic_empty_notify_active
                stringRes = R.string.empty_live_following_page
            }

            1 -> {
                drawableRes = R.drawable.ic_empty_notify_passive
                stringRes = R.string.empty_live_follower_page
            }

            else -> {
                stringRes = R.string.empty_default_text
                drawableRes = R.drawable.ic_empty_notify_passive
            }
        }

        // Attaching the page loader lets the empty view follow its state, and reconnect restarts
        // loading from the first page.
        binding.emptyView.Builder()
            .setErrorLayout(drawableRes, App.context.getString(stringRes))
            .setReconnectListener {
                pageLoader.refreshPage()
            }
            .attachDelegate(pageLoader)
    }


    /**
     * A field of the fragment, so the same adapter is reused if the view is recreated; a click
     * opens the user card dialog in the parent fragment manager.
     */
    private val userListAdapter: UserListAdapter by lazy(LazyThreadSafetyMode.NONE) {
        UserListAdapter(object : UserListAdapter.OnItemClickCallback {
            override val onItemClickListener: ((user: UserProfile) -> Unit) = { it: UserProfile ->
                FragmentUtils.showDialog(
                    LiveUserCardDialog.newInstance(it),
                    LiveUserCardDialog::class.java,
                    parentFragmentManager, false
                )
            }
        })
    }


    private fun setupRecyclerView() {
        binding.recyclerView.apply {
            val itemAnimator = this.getItemAnimator()
            if (itemAnimator is SimpleItemAnimator) {
                // Without change animations, rows updated in place by submitUsers rebind without a
                // cross-fade flicker.
                itemAnimator.setSupportsChangeAnimations(false)
            }
            isVerticalScrollBarEnabled = false
            layoutManager = LinearLayoutManagerFixed(requireContext())
            // The RecyclerView gets whatever attachAdapter returns, not userListAdapter directly,
            // so the loader's wrapper sits between them.
            adapter = pageLoader.attachAdapter(userListAdapter)
        }
    }

    private fun observeUsers() {
        // Each emission from the shared view model is handed to the adapter, so user changes made
        // elsewhere in the activity show up in this list.
        viewModel.collectInFragment(
            this,
            collector = { userListAdapter.submitUsers(it) }
        )
    }

    private fun setupToolbar() {
        binding.toolbar.apply {
            this.navigationIcon = ContextCompat.getDrawable(context, R.drawable.ic_theme_arrow_back)
            if (this@LiveUserFollowPageFragment.type == DEFAULT_TYPE) {
                setTitle(App.context.getString(R.string.live_user_following_title))
            } else {
                setTitle(App.context.getString(R.string.live_user_follower_title))
            }
            setNavigationOnClickListener {
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    private fun setupWindowInsets() {
        val window = requireActivity().window
        // Status bar icons are dark in day mode and light in night mode.
        WindowUtils.setupSystemBars(window, lightStatusBar = !DeviceUtils.isNightMode(resources))

        binding.root.setWindowInsetsListener { view, insets ->
            val statusBars = insets.getInsetsIgnoringVisibility(systemBars())
            // Using the ignoring-visibility inset keeps the top padding stable even while the
            // status bar is hidden.
            view.setPadding(view.getPaddingLeft(), statusBars.top, view.getPaddingRight(), view.getPaddingBottom())

            // The bottom padding keeps the last items clear of the navigation bar, or of the
            // keyboard while it shows.
            val navBars = insets.getInsets(systemBars() or ime())
            binding.recyclerView.apply {
                setPadding(paddingLeft, paddingTop, paddingRight, navBars.bottom)
            }

            applyWindowInsets(insets)
            return@setWindowInsetsListener
        }
    }

    override fun onCursorReceived(cursor: String?) {
        // Tied to the view lifecycle, so a fetch still running when the view is destroyed is
        // cancelled.
        viewLifecycleOwner.lifecycleScope.launch {
            fetchFollows(cursor)
                .map { response -> toPageResult(response) }
                .flowOn(Dispatchers.IO)
                .onCompletion {
                    // onCompletion runs after success, error or cancellation, so the loading
                    // footer and the refresh spinner are cleared in each case.
                    pageLoader.finishLoading()
                    refreshHelper.stopRefresh()
                }
                .catchNetworkWithCallback { msg ->
                    lazyDataHelper.clearNoResult()
                    pageLoader.loadError(msg)
                }
                .collect { result ->
                    lazyDataHelper.clearNoResult()
                    pageLoader.loadSuccess(result)
                }
        }
    }

    override fun createLazyDataHelper() = LazyLoadController(
        firstLoadAction = {
            pageLoader.initPage(this)
        }
    )

    override fun createRefreshHelper(): app.refresh.RefreshController {
        return RefreshController(binding.refreshLayout).apply {
            refreshListener = {
                pageLoader.refreshPage()
            }

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before the setup calls below, because the toolbar and empty view choose their
        // text from type.
        type = requireArguments().getInt("bundle_type", DEFAULT_TYPE)
        setupWindowInsets()
        setupToolbar()
        setupRecyclerView()
        setupEmptyView()
        observeUsers()
    }

}
