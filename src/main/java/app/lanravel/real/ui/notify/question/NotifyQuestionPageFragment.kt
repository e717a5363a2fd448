/*
 * Shows a paged list of users from a notification API and opens a profile or a question result
 * when an item is tapped. The "bundle_type" argument, read in onViewCreated, picks which list is
 * requested, which empty-state icon is shown and which result screen opens. The lazy-load helper
 * starts the first page, and pull-to-refresh or the empty view's reconnect restarts it.
 * FooterPageLoader is handed this fragment as its CursorListener, so page requests arrive in
 * onCursorReceived, whose results or errors are passed back to the loader.
 */
package app.lanravel.real.ui.notify.question

import androidx.core.view.WindowInsetsCompat
import android.os.Bundle
import android.view.View
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.SimpleItemAnimator
import app.bitmap.codec.setWindowInsetsListener
import app.decor.UserProfile
import app.dialog2.RefreshDataFragment
import app.flow.catchNetworkWithCallback
import app.paging.CursorListener
import app.refresh.RefreshController
import app.support.viewBinding
import app.lanravel.real.R
import app.lanravel.binding.EmptyRecyclerBinding
import app.lanravel.real.network.api.NotificationApi
import app.lanravel.real.ui.profile.detail.ProfileFragment
import app.lanravel.real.ui.secret.question.result.QuestionResultFragment
import app.lanravel.real.view.recycler.layoutmanager.LinearLayoutManagerFixed
import user.UserListAdapter
import paging.FooterPageLoader
import lazyload.LazyLoadController
import lazyload.PageResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch

class NotifyQuestionPageFragment : RefreshDataFragment(R.layout.fragment_refresh_recycler_view),
    CursorListener {
    private val binding by viewBinding(EmptyRecyclerBinding::bind)
    private val pagingAdapter = FooterPageLoader<UserProfile>()
    /**
     * The first callback opens the tapped user's profile. The second receives a uuid:
     * "user_questioners" uses start, and every other type uses startDefault.
     */
    val adapter by lazy(LazyThreadSafetyMode.NONE) {
        UserListAdapter({
            ProfileFragment.open(requireActivity(), it)
        }, { uuid ->
            if (type == "user_questioners") {
                QuestionResultFragment.start(requireContext(), uuid)
            } else {
                QuestionResultFragment.startDefault(requireContext(), uuid)
            }
        })
    }

    // type: answerers | questioners
    private var type = "user_answerers"

    override fun onCursorReceived(cursor: String?) {
        viewLifecycleOwner.lifecycleScope.launch {
            // The API takes a Boolean: it is true only for "user_answerers", so "user_questioners"
            // and any other value request the other list.
            NotificationApi.loadUsers(
                type = type == "user_answerers",
                cursor = cursor,
            ).map { data ->
                val user = data.users.associateBy { it.uuid }
                // The page holds uuids that are resolved against the users sent with it, and
                // unmatched ones are dropped. For example, page [a, b, c] with users a and c gives
                // [a, c], while the cursor and hasMore still come from the page.
                val list = data.page.list.mapNotNull { user[it] }
                PageResult(list, data.page.cursor, data.page.hasMore)
            }.flowOn(Dispatchers.IO)
                .onCompletion {
                    // onCompletion runs after success, error or cancellation, so the loading
                    // footer and refresh spinner are stopped in each case.
                    pagingAdapter.finishLoading()
                    refreshHelper.stopRefresh()
                }.catchNetworkWithCallback {
                    lazyDataHelper.clearNoResult()
                    pagingAdapter.loadError(it)
                }.collect {
                    lazyDataHelper.clearNoResult()
                    pagingAdapter.loadSuccess(it)
                }
        }
    }


    override fun createLazyDataHelper(): LazyLoadController {
        return LazyLoadController({
            pagingAdapter.initPage(this@NotifyQuestionPageFragment)
        })
    }

    override fun createRefreshHelper(): RefreshController {
        return RefreshController(binding.root).apply {
            refreshListener = {
                pagingAdapter.refreshPage()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws if the fragment was built without a "bundle_type" string, which newInstance
        // always sets.
        type = requireNotNull(requireArguments().getString("bundle_type"))
        setupInsets()
        setupEmptyView()
        setupRecyclerView()
    }

    private fun setupEmptyView() {
        // Unknown types fall back to the passive icon.
        val iconRes = when (type) {
            "user_answerers" -> R.drawable.ic_empty_notify_passive
            "user_questioners" -> R.drawable.ic_empty_notify_active
            else -> R.drawable.ic_empty_notify_passive
        }
        binding.emptyView.Builder()
            .setErrorMessageRes(iconRes, R.string.empty_default_text)
            .setReconnectListener {
                pagingAdapter.refreshPage()
            }
            .attachDelegate(pagingAdapter)
    }

    private fun setupRecyclerView() {
        binding.recyclerView.apply {
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            isVerticalScrollBarEnabled = false
            layoutManager = LinearLayoutManagerFixed(requireContext())
            // The RecyclerView gets the adapter returned by the loader, which wraps the user
            // adapter.
            adapter = pagingAdapter.attachAdapter(this@NotifyQuestionPageFragment.adapter)
        }
    }

    private fun setupInsets() {
        binding.root.setWindowInsetsListener { _, windowInsetsCompat ->
            val barInsets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.navigationBars())
            binding.recyclerView.apply {
                // Padding the list by the navigation-bar height lets the last rows scroll clear of
                // the bar.
                updatePadding(bottom = barInsets.bottom)
            }
        }
    }

    companion object {
        /**
         * Stores tacitType under the key that onViewCreated requires.
         */
        fun newInstance(tacitType: String): NotifyQuestionPageFragment {
            return NotifyQuestionPageFragment().apply {
                arguments = Bundle().apply { putString("bundle_type", tacitType) }
            }
        }
    }
}
