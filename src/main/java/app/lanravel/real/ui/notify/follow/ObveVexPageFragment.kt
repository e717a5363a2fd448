/*
 * Shows one follow list as a cursor-paged recycler. The lazy-load or refresh helper starts the
 * pager, which calls onCursorReceived; that loads a page from NotificationApi on the IO dispatcher
 * and reports success or failure back to the pager. The followType argument, read in
 * onViewCreated, decides which list is fetched, the empty-view image, the bottom insets and
 * whether the VIP banner can show. On the followers tab, a viewer who is not VIP gets one
 * non-paged list marked isBlur instead, with the banner shown. On resume a fresh VIP status is
 * requested, and a VIP result reloads the list.
 */
package app.lanravel.real.ui.notify.follow

import androidx.core.view.WindowInsetsCompat
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.SimpleItemAnimator
import app.lanravel.real.R
import app.lanravel.binding.RecyclerEmptyBinding
import app.lanravel.real.network.api.NotificationApi
import app.lanravel.real.tools.auth.AuthViewModel
import app.lanravel.real.ui.profile.detail.ProfileFragment
import app.lanravel.real.ui.unlock.UnlockChatNavigator
import app.lanravel.real.view.recycler.layoutmanager.LinearLayoutManagerFixed
import app.dialog2.RefreshDataFragment
import app.util2.dpToPxInt
import app.bitmap.codec.setWindowInsetsListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import lazyload.LazyLoadController
import lazyload.PageResult
import app.paging.CursorListener
import app.decor.UserProfile
import app.flow.catchNetworkWithCallback
import app.obvevex.ObveVexAdapter
import paging.FooterPageLoader
import app.refresh.RefreshController
import app.session.UserSession
import vip.VipFragment
import app.support.viewBinding

class ObveVexPageFragment : RefreshDataFragment(R.layout.fragment_notify_follow_page), CursorListener {
    /**
     * Overwritten from the bundle_type argument in onViewCreated; the checks below compare it with
     * "user_followers" and "user_followings".
     */
    private var followType: String = "user_followers"
    private val binding by viewBinding(RecyclerEmptyBinding::bind)
    /**
     * Holds the paging state and wraps the ObveVexAdapter in setupRecyclerView, so loads,
     * refreshes and errors all go through it.
     */
    private val adapter = FooterPageLoader<ObveVexModel>()
    private val authViewModel: AuthViewModel by viewModels()
    /**
     * Built on first read, in setupRecyclerView, without synchronization; its callbacks call
     * requireActivity, so they only work while the fragment is attached.
     */
    private val adapterLazy = lazy(LazyThreadSafetyMode.NONE) {
        ObveVexAdapter(object : ObveVexAdapter.Callback {
            override val onItemClickListener: (UserProfile) -> Unit = {
                ProfileFragment.open(requireActivity(), it)
            }
            override val onActionClickListener: (UserProfile) -> Unit = {
                UnlockChatNavigator
                    .checkSecretUnlock(requireActivity(), it, shareTitle)
            }

            override val jumpToVipClickListener: () -> Unit = {
                VipFragment.start(requireActivity())
            }
        })
    }
    private val adapterValue
        get() = adapterLazy.value

    /**
     * isBlur is false for rows from cursor pages and true for rows from the non-VIP followers
     * list.
     */
    data class ObveVexModel(val userBean: UserProfile, val isBlur: Boolean)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        /**
         * Throws if the fragment was not created with a bundle_type string, as newInstance does;
         * it must run before the setup calls below, which all read followType.
         */
        followType = requireNotNull(requireArguments().getString("bundle_type"))
        applyWindowInsets()
        setupRecyclerView()
        setupEmptyView()
        observeVipStatus()
        binding.vipView.setOnClickListener(::onVipClick)
    }

    /**
     * Passed to checkSecretUnlock: the followers tab gets the first title, any other type gets the
     * second.
     */
    private val shareTitle: String
        get() {
            if (followType == "user_followers") {
                return "\u5fc3\u52a8_\u5fc3\u52a8\u6211\u7684"
            }
            return "\u5fc3\u52a8_\u6211\u5fc3\u52a8\u7684"
        }

    private fun getAdapter(): ObveVexAdapter = adapterValue

    private fun setupEmptyView() {
        val layId: Int
        if (followType == "user_followers") {
            layId = R.drawable.ic_empty_notify_passive
        } else layId = if (followType == "user_followings") {
            R.drawable.ic_empty_notify_active
        } else {
            R.drawable.ic_empty_notify_passive
        }
        binding.emptyView.Builder()
            .setErrorMessageRes(layId, R.string.empty_default_text)
            .setReconnectListener { adapter.refreshPage() }
            .attachDelegate(adapter)
    }

    private fun setupRecyclerView() {
        val recyclerView = binding.recyclerView
        val itemAnimator = recyclerView.itemAnimator
        if (itemAnimator is SimpleItemAnimator) {
            // Turns off change animations so rows updated in place do not flash.
            itemAnimator.supportsChangeAnimations = false
        }
        recyclerView.setVerticalScrollBarEnabled(false)
        recyclerView.layoutManager = LinearLayoutManagerFixed(requireContext())
        // The RecyclerView gets the adapter returned by attachAdapter, which wraps the item
        // adapter.
        recyclerView.adapter = adapter.attachAdapter(getAdapter())
    }


    private fun observeVipStatus() {
        authViewModel.userVipStatusChanged.observe(viewLifecycleOwner) {
            when (it.status) {
                // Only an OBSERVE event from a VIP triggers a reload; since onCursorReceived
                // re-reads the VIP flag on every load, an upgraded viewer then gets the cursor
                // list instead of the blurred one.
                AuthViewModel.Status.OBSERVE -> {
                    if (!it.isVip) {
                        // 非VIP不处理
                    } else {
                        adapter.refreshPage()
                    }
                }

                else -> {}
            }
        }
    }

    private fun applyWindowInsets() {
        binding.root.setWindowInsetsListener { _, windowInsetsCompat ->
            val barInsets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.navigationBars())
            val barBottomHeight = barInsets.bottom
            val rv = binding.recyclerView
            // On the followers tab the banner sits 40dp above the navigation bar and the list
            // gains 95dp more bottom padding so its last rows can scroll past the banner; e.g. a
            // 48px bar at density 2 gives a 128px margin and 238px padding.
            if (followType == "user_followers") {
                val vip = binding.vipView
                val params = vip.layoutParams as ViewGroup.MarginLayoutParams
                params.bottomMargin = 40.dpToPxInt() + barBottomHeight
                vip.layoutParams = params
                rv.setPadding(
                    rv.paddingLeft, rv.paddingTop, rv.paddingRight, barBottomHeight + 95.dpToPxInt()
                )
            } else {
                rv.setPadding(rv.paddingLeft, rv.paddingTop, rv.paddingRight, barBottomHeight)
            }
        }
    }

    private fun onVipClick(v: View) {
        VipFragment.start(requireActivity())
    }

    private suspend fun fetchFollowPage(cursor: String?): Flow<PageResult<List<ObveVexModel>>> {
        return NotificationApi.getFollowPage(followType == "user_followers", cursor).map { result ->
            val userById = result.users.associateBy { it.uuid }
            val items = result.page.list.mapNotNull { id ->
                userById[id]?.let { ObveVexModel(it, false) }
            }
            PageResult(items, result.page.cursor, result.page.hasMore)
        }
    }

    private suspend fun fetchFollowerWithoutVip(): Flow<PageResult<List<ObveVexModel>>> {
        return NotificationApi.getFollowersWithoutVip().map { result ->
            val userById = result.users.associateBy { it.uuid }
            val items = result.page.list.mapNotNull { id ->
                userById[id]?.let { ObveVexModel(it, true) }
            }
            // A null cursor and hasMore false make this list a single page.
            PageResult(items, null, false)
        }
    }

    override fun onCursorReceived(cursor: String?) {
        // Decided once per load, before launching, so the fetch and the banner choice agree.
        val noVipFollowers = followType == "user_followers" &&
                UserSession.instance.currentUser?.isVip != true
        // Tied to the view lifecycle, so the load is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            val flow: Flow<PageResult<List<ObveVexModel>>> = if (noVipFollowers) {
                fetchFollowerWithoutVip()
            } else {
                fetchFollowPage(cursor)
            }
            flow
                .flowOn(Dispatchers.IO)
                .onCompletion {
                    adapter.finishLoading()
                    refreshHelper.stopRefresh()
                }
                .catchNetworkWithCallback {
                    // A failed load clears the no-result state and hands the error to the pager.
                    lazyDataHelper.clearNoResult()
                    adapter.loadError(it)
                }
                .collect {
                    // The banner visibility only changes when adapter.isRest() is true.
                    if (adapter.isRest()) {
                        if (noVipFollowers) {
                            binding.vipView.visibility = View.VISIBLE
                        } else {
                            binding.vipView.visibility = View.GONE
                        }
                    }
                    lazyDataHelper.clearNoResult()
                    adapter.loadSuccess(it)
                }
        }

    }

    override fun createLazyDataHelper(): LazyLoadController {
        // Passes this fragment as the CursorListener, so the pager calls onCursorReceived to load
        // pages.
        return LazyLoadController({ adapter.initPage(this) })
    }

    override fun createRefreshHelper(): RefreshController {
        return RefreshController(binding.root).apply {
            // Pull-to-refresh reloads the list from the first page.
            refreshListener = { adapter.refreshPage() }
        }
    }

    override fun onResume() {
        super.onResume()
        // Asks for a fresh status each time the fragment resumes; the result arrives in
        // observeVipStatus.
        authViewModel.refreshVipStatus()
    }


    companion object {
        fun newInstance(followType: String) = ObveVexPageFragment().apply {
            arguments = Bundle().apply {
                // Stored under the same key that onViewCreated requires.
                putString("bundle_type", followType)
            }
        }
    }
}
