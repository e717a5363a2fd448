/*
 * Shows one paged list of live users, either the accounts being followed or the followers, picked
 * by an int argument that `start` puts in the bundle. `onViewCreated` reads that type first,
 * because the toolbar title, the empty view and the API flag all branch on it. It then wires the
 * insets, the list and the observer of the activity's shared user map. Paging runs through
 * `PageListLoader`: its adapter wraps the user adapter, pull-to-refresh, retry and load-more all
 * call into it, and `loadPage` fetches a cursor page off the main thread and hands back a
 * `PageResult` or an error message.
 */
package app.lanravel.real.ui.livehome.follow.page

import app.support.DeviceUtils
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.SimpleItemAnimator
import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.real.network.api.UserApi
import app.lanravel.real.ui.base.BaseActivity
import app.lanravel.real.ui.live.dialog.LiveUserCardDialog
import app.lanravel.real.view.recycler.layoutmanager.LinearLayoutManagerFixed
import base.BaseRecyclerFragment
import app.dialog2.applyWindowInsets
import app.lanravel.binding.RefreshListBinding
import flowext.handleError
import followlist.LiveUserFollowAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.launch
import li.etc.skycommons.os.DialogUtil
import app.support.viewBinding
import li.etc.skycommons.view.doOnApplyWindowInsets
import app.decor.UserProfile
import app.util.FragmentLauncher
import pagecallback.PageLoadCallback
import pagelist.PageListLoader
import pager.LoadingHandler
import lazyload.PageResult
import refresh.RefreshHandler
import app.decor.UserPageResult
import viewmodel.LiveUserViewModel

/**
 * The fragment passes itself as the `PageLoadCallback`, so each page request made by the loader
 * ends up in `loadPage`.
 */
class LiveUserFollowPageFragment :
    BaseRecyclerFragment(
        R.layout.fragment_refresh_recycler_view_with_toolbar
    ),
    PageLoadCallback {
    companion object {
        /**
         * The type goes in under "bundle_type", the same key `onViewCreated` reads; 0 gives the
         * following list and 1 gives the followers list.
         */
        fun start(
            context: Context,
            followType: Int,
        ) {
            FragmentLauncher.start(
                context,
                LiveUserFollowPageFragment::class.java.name,
                BaseActivity.createBundle(),
                Bundle().apply {
                    putInt("bundle_type", followType)
                },
            )
        }
    }

    /**
     * Holds 0 until `onViewCreated` reads the argument. Only 0 fetches with `true`; every other
     * value fetches with `false`.
     */
    private var followType: Int = 0

    private val binding: RefreshListBinding by viewBinding(
        RefreshListBinding::bind
    )

    /**
     * Scoped to the activity, so any other fragment in the same activity that uses it shares this
     * instance.
     */
    private val viewModel by activityViewModels<LiveUserViewModel>()

    /**
     * Despite its name, this is the page loader. It owns the paging state and also drives the
     * empty view and the refresh and load-more handlers.
     */
    private val adapter = PageListLoader<UserProfile>()

    /**
     * Lazy without locking, because it is only reached from main-thread view setup and callbacks.
     */
    private val userListAdapter by lazy(LazyThreadSafetyMode.NONE) {
        LiveUserFollowAdapter(
            object : LiveUserFollowAdapter.Callback {
                // A tap opens the user card dialog for that profile on the parent fragment
                // manager.
                override val onItemClickListener: (UserProfile) -> Unit = {
                    DialogUtil.showDialog(
                        LiveUserCardDialog.newInstance(it),
                        LiveUserCardDialog::class.java,
                        parentFragmentManager,
                        false,
                    )
                }
            },
        )
    }

    private fun observeUsers() {
        viewModel.collectUsers(
            this,
            object : FlowCollector<Map<String, UserProfile>> {
                override suspend fun emit(value: Map<String, UserProfile>) {
                    // Each map from the view model goes straight to the list adapter, alongside
                    // the pages the loader submits.
                    userListAdapter.updateUsers(value)
                }
            },
        )
    }

    private fun setupToolbar() {
        binding.toolbar.apply {
            navigationIcon =
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_theme_arrow_back,
                )
            // 根据 type 动态设置标题
            title =
                if (followType == 0) {
                    App.context
                        .getString(R.string.live_user_following_title)
                } else {
                    App.context
                        .getString(R.string.live_user_follower_title)
                }
            setNavigationOnClickListener {
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    private fun setupWindowInsets() {
        val window = requireActivity().window
        window.setupSystemBars(
            lightStatusBar = !DeviceUtils.isNightMode(resources),
        )

        // The root takes the top inset of one inset type, and the list takes the bottom inset of
        // another as padding. This lets the content scroll under the bottom edge.
        binding.root.doOnApplyWindowInsets { view, windowInsetsCompat ->
            view.updatePadding(top = windowInsetsCompat.g(WindowInsetsCompat.Type.e()).top)
            binding.recyclerView.updatePadding(
                bottom = windowInsetsCompat.f(WindowInsetsCompat.Type.d()).bottom,
            )
            applyWindowInsets(windowInsetsCompat)
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument falls back to 0, the following list. This read must come before
        // `setupToolbar` and `setupEmptyView`.
        followType = requireArguments().getInt("bundle_type", 0)
        setupWindowInsets()
        setupToolbar()
        setupRecyclerView()
        setupEmptyView()
        observeUsers()
    }

    private fun setupEmptyView() {
        val emptyPair =
            when (followType) {
                0 ->
                    Pair(
                        R.drawable.ic_empty_notify_active,
                        App.context
                            .getString(R.string.empty_live_following_page),
                    )
                1 ->
                    Pair(
                        R.drawable.ic_empty_notify_passive,
                        App.context
                            .getString(R.string.empty_live_follower_page),
                    )
                else ->
                    Pair(
                        R.drawable.ic_empty_notify_passive,
                        App.context
                            .getString(R.string.empty_default_text),
                    )
            }
        // Retry restarts paging from scratch, and `attach` lets the loader show this view when the
        // list is empty.
        binding.emptyView.Builder().setEmpty(emptyPair.first, emptyPair.second).setRetryListener {
            adapter.refresh()
        }.attach(adapter)
    }

    private fun setupRecyclerView() {
        binding.recyclerView.apply {
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            isVerticalScrollBarEnabled = false
            layoutManager = LinearLayoutManagerFixed(requireContext())
            this.adapter = this@LiveUserFollowPageFragment.adapter.createAdapter(userListAdapter)
        }
    }

    /**
     * Reaching the end of the list asks the loader for the next page, with this fragment as the
     * callback.
     */
    override fun createLoadingHandler(): LoadingHandler =
        LoadingHandler(
            { adapter.loadNextPage(this) },
        )

    override fun createRefreshHandler(): RefreshHandler {
        val handler = RefreshHandler(binding.refreshLayout)
        // Pull-to-refresh resets the loader the same way a retry does.
        handler.setRefreshListener { adapter.refresh() }
        return handler
    }

    override fun loadPage(cursor: String?) {
        // The coroutine is tied to the view lifecycle, so a request still in flight is cancelled
        // when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            fetchFollowFlow(cursor = cursor)
                .map {
                    toPageResult(it)
                }.flowOn(Dispatchers.IO)
                .onCompletion {
                    adapter.finishLoad()
                    refreshHandler.stopRefreshing()
                }.handleError { message ->
                    loadingHandler.stopLoading()
                    adapter.showError(message)
                }.collect {
                    loadingHandler.stopLoading()
                    adapter.submitPage(it)
                }
        }
    }

    /**
     * `single()` requires the API flow to emit exactly one value. An empty or multi-value result
     * throws inside this flow and reaches `handleError` in `loadPage`.
     */
    private suspend fun fetchFollowFlow(cursor: String?) =
        flow {
            val result =
                if (followType == 0) {
                    UserApi.getFollowUsers(cursor, true)
                } else {
                    UserApi.getFollowUsers(cursor, false)
                }
            emit(result.single())
        }

    // Keeps the users in the order given by page.list, dropping ids without a user
    private fun toPageResult(response: UserPageResult): PageResult<List<UserProfile>> {
        // With duplicate uuids, the last user wins. Example: if page ids are [a, b, c] and the
        // users list holds c and a, the result is [a, c] with the page's cursor and `hasMore`.
        val usersByUuid = response.users.associateBy { it.uuid }
        val orderedUsers =
            response.page.list.mapNotNull {
                usersByUuid[it]
            }

        return PageResult(
            orderedUsers,
            response.page.cursor,
            response.page.hasMore,
        )
    }
}
