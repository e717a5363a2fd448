/*
 * Shows a paged, refreshable list of user profiles for one of two unlock relationships, picked by
 * the type string given to newInstance. onViewCreated reads that type into key, then sets up
 * insets, the RecyclerView and the empty view. The lazy-load controller starts paging through
 * pageList.initPage, which is handed this fragment as its CursorListener, so each page request
 * arrives in onCursorReceived. Each request turns the API response into a PageResult, reports
 * success or error to pageList, and on completion ends loading and the refresh spinner.
 * Pull-to-refresh and the empty view's retry both restart paging with refreshPage.
 */
package app.lanravel.real.ui.notify.unlocked

import androidx.core.view.WindowInsetsCompat
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.SimpleItemAnimator
import app.lanravel.real.R
import app.lanravel.binding.EmptyRecyclerBinding
import app.lanravel.real.network.api.UserApi
import app.lanravel.real.ui.profile.detail.ProfileFragment
import app.lanravel.real.ui.unlock.UnlockChatNavigator
import app.lanravel.real.view.recycler.layoutmanager.LinearLayoutManagerFixed
import app.dialog2.RefreshDataFragment
import app.flow.catchNetworkWithCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import lazyload.LazyLoadController
import lazyload.PageResult
import app.paging.CursorListener
import app.decor.UserProfile
import paging.FooterPageLoader
import app.refresh.RefreshController
import app.userlist2.UserAdapter
import app.support.viewBinding
import app.bitmap.codec.setWindowInsetsListener

class NotifyUnlockPageFragment : RefreshDataFragment(R.layout.fragment_refresh_recycler_view),
    CursorListener {

    /**
     * Holds TYPE_MI_UNLOCKED only until onViewCreated overwrites it from the arguments, so code
     * reading it earlier sees this default.
     */
    private var key: String = TYPE_MI_UNLOCKED
    private val binding by viewBinding(EmptyRecyclerBinding::bind)

    private val pageList = FooterPageLoader<UserProfile>()
    /**
     * Built on first use without locking, so it must only be touched from the main thread; row
     * clicks open the profile and the action button runs the unlock check with the title for the
     * current key.
     */
    val pagingAdapter by lazy(LazyThreadSafetyMode.NONE) {
        UserAdapter(
            itemClickListener = {
                ProfileFragment.open(
                    requireActivity(),
                    it
                )
            },
            actionClickListener = { UnlockChatNavigator.checkSecretUnlock(requireActivity(), it, resolveTitle()) }
        )
    }
    /**
     * Any key other than TYPE_MI_UNLOCKED, including TYPE_UNLOCKED_MI, gets the second title.
     */
    private fun resolveTitle() = when (key) {
        TYPE_MI_UNLOCKED -> "解锁_解锁我的"
        else -> "解锁_我解锁的"
    }

    private fun showEmptyView() {
        // Unknown keys fall back to the same icon as TYPE_MI_UNLOCKED.
        val res = when (key) {
            TYPE_MI_UNLOCKED -> R.drawable.ic_empty_notify_passive
            TYPE_UNLOCKED_MI -> R.drawable.ic_empty_notify_active
            else -> R.drawable.ic_empty_notify_passive
        }
        binding.emptyView.Builder()
            .setErrorMessageRes(res, R.string.empty_default_text)
            .setReconnectListener { pageList.refreshPage() }
            .attachDelegate(pageList)
    }

    private fun setupRecyclerView() {
        binding.recyclerView.run {
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            isVerticalScrollBarEnabled = false
            layoutManager = LinearLayoutManagerFixed(requireContext())
            // The adapter returned by pageList wraps pagingAdapter, and it is the one installed.
            adapter = pageList.attachAdapter(pagingAdapter)
        }
    }

    private fun applyWindowInsets() {
        binding.root.setWindowInsetsListener { _, windowInsetsCompat ->
            val bottom = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            binding.recyclerView.setPadding(
                binding.recyclerView.paddingLeft,
                binding.recyclerView.paddingTop,
                binding.recyclerView.paddingRight,
                bottom
            )
        }
    }

    override fun onCursorReceived(cursor: String?) {
        // Tied to the view lifecycle, so the request is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            // True asks the API for the users of TYPE_MI_UNLOCKED; every other key asks for the
            // other direction.
            val unlocked = key == TYPE_MI_UNLOCKED /* 解锁我的用户 */
            UserApi
                .unlockedUsers(unlocked, "secret", cursor)
                .map { response ->
                    val profileMap = response.users.associateBy { it.uuid }
                    // 这里对用户重新排序
                    response.page.list.mapNotNull { uuid ->
                        profileMap[uuid]
                    }.let { sortedList ->
                        PageResult(
                            data = sortedList,
                            cursor = response.page.cursor,
                            hasMore = response.page.hasMore
                        )
                    }
                }
                .flowOn(Dispatchers.IO)
                .onCompletion {
                    // onCompletion runs after success, error or cancellation, so loading and the
                    // spinner always stop.
                    pageList.finishLoading()
                    refreshHelper.stopRefresh()
                }
                .catchNetworkWithCallback { message ->
                    lazyDataHelper.clearNoResult()
                    pageList.loadError(message)
                }
                .collect { page ->
                    lazyDataHelper.clearNoResult()
                    pageList.loadSuccess(page)
                }
        }
    }

    override fun createLazyDataHelper(): LazyLoadController {
        // pageList gets this fragment as the listener that fetches each page.
        return LazyLoadController({ pageList.initPage(this) })
    }

    override fun createRefreshHelper(): RefreshController {
        return RefreshController(binding.root).apply {
            refreshListener = {
                pageList.refreshPage()
            }
        }
    }

    companion object Factory {
        fun newInstance(tacitType: String): NotifyUnlockPageFragment {
            return NotifyUnlockPageFragment().apply {
                arguments = Bundle().apply {
                    putString(BUNDLE_KEY_TYPE, tacitType)
                }
            }
        }

        private const val BUNDLE_KEY_TYPE = "bundle_type"
        const val TYPE_MI_UNLOCKED = "user_unlocked_me_users" /* 解锁我的 */
        const val TYPE_UNLOCKED_MI = "user_unlocked_users" /* 我解锁的 */
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fails if the type argument is absent, so instances must come from newInstance; it runs
        // before setup because showEmptyView reads key.
        key = requireNotNull(requireArguments().getString(BUNDLE_KEY_TYPE))
        applyWindowInsets()
        setupRecyclerView()
        showEmptyView()
    }
}
