/*
 * Shows one live session's paged ranking of users, with a bottom bar that shows the signed-in
 * user's own rank and score. PageLoaderState asks for pages through loadPage. Each page is fetched
 * with LiveApi.getLiveRank, turned into UserScoreModel rows on the IO dispatcher, and then
 * reported back to the loader as a success or a failure. The loader also feeds the wrapped adapter
 * and the empty view. parseResponse stores the totals in fields, and the collect step reads them
 * afterwards. The fragment must be built with newInstance so that the live id is in its arguments.
 */
package app.lanravel.real.ui.live.page.rank

import android.os.Bundle
import android.view.View
import ak.PagedLoadable
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.SimpleItemAnimator
import app.lanravel.real.R
import app.lanravel.real.network.api.LiveApi
import app.lanravel.real.ui.live.dialog.LiveUserCardDialog
import app.lanravel.real.ui.live.page.rank.component.LiveRankBottomComponent
import app.lanravel.real.view.recycler.layoutmanager.LinearLayoutManagerFixed
import b7.GiftDialogRouter
import cb.PageLoaderState
import f7.RankUserAdapter
import app.lanravel.binding.ListWithBottomBarBinding
import app.decor.UserProfile
import app.session.UserSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import li.etc.skycommons.os.DialogUtil
import li.etc.skycommons.os.FragmentViewBindingDelegate
import app.support.viewBinding
import m5.toRemote
import response.LiveRankResponse
import u6.BaseFragment
import zj.LoadStateController
import lazyload.PageResult

class LiveRankPageFragment : BaseFragment(R.layout.fragment_live_rank_page), PagedLoadable {

    /**
     * The binding is created from the view by LiveRankBindingFactory and is read through the
     * delegate.
     */
    private val bindingDelegate: FragmentViewBindingDelegate<ListWithBottomBarBinding> = viewBinding(LiveRankBindingFactory)

    private val binding by bindingDelegate

    /**
     * The parent fragment implements this to receive the total count of ranked users.
     */
    interface TotalCountListener {
        fun onTotalCountChanged(totalCount: Int)
    }

    /**
     * One ranked row, in the order the server gave. The score is 0 when the response has no score
     * for that user.
     */
    data class UserScoreModel(val userBean: UserProfile, val score: Long)

    /**
     * Shared paging state used by loadPage, the recycler wrapper, the empty view's retry and the
     * load-state controller.
     */
    private val pageLoader = PageLoaderState<UserScoreModel>()

    /**
     * The callback refreshes pageLoader with this fragment as its PagedLoadable. loadPage restarts
     * the controller after every success and every failure.
     */
    private val loadStateController: LoadStateController =
        LoadStateController({ pageLoader.refresh(this@LiveRankPageFragment) })

    /**
     * LazyThreadSafetyMode.NONE is used because the adapter is first touched in setupRecyclerView
     * on the main thread.
     */
    private val adapter: RankUserAdapter by lazy(LazyThreadSafetyMode.NONE) {
        RankUserAdapter().apply {
            setOnItemClickListener { user ->
                DialogUtil.showDialog(
                    LiveUserCardDialog.create(user, true),
                    LiveUserCardDialog::class.java,
                    parentFragmentManager,
                    false,
                )
            }
        }
    }

    /**
     * Assigned in onViewCreated. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var liveUuid: String

    /**
     * These three are written by parseResponse inside map and read later in collect for the same
     * page.
     */
    private var totalCount = 0
    private var selfRank = 0
    private var selfScore = 0

    private val bottomComponent by lazy {
        LiveRankBottomComponent(
            object : LiveRankBottomComponent.BottomComponentListener {
                override val showProfileClickListener: (UserProfile) -> Unit = { user ->
                    DialogUtil.showDialog(
                        LiveUserCardDialog.create(user, true),
                        LiveUserCardDialog::class.java,
                        parentFragmentManager,
                        false,
                    )
                }

                // The clicked user is ignored. All open dialogs are dismissed before the gift
                // dialog is shown.
                override val sendGiftClickListener: (UserProfile) -> Unit = { _ ->
                    DialogUtil.dismissDialogs(parentFragmentManager)
                    DialogUtil.showDialog(
                        GiftDialogRouter.newInstance(),
                        GiftDialogRouter::class.java,
                        parentFragmentManager,
                        false,
                    )
                }
            },
        )
    }

    override fun onResume() {
        super<BaseFragment>.onResume()
        // The load-state controller runs only while the fragment is resumed and is stopped in
        // onPause.
        loadStateController.start()
    }

    override fun onPause() {
        super<BaseFragment>.onPause()
        loadStateController.stop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws if the fragment was not created through newInstance, since the rank request needs
        // this id.
        liveUuid = requireNotNull(requireArguments().getString(BUNDLE_UUID))
        // The bar is bound to the view lifecycle, not the fragment lifecycle.
        bottomComponent.bind(binding.bottomBarLayout, viewLifecycleOwner)
        setupRecyclerView()
        setupEmptyView()

        // If no user is signed in, the bar gets no user here.
        UserSession.instance.currentUser?.let { user ->
            bottomComponent.setUser(user)
        }
    }

    private fun setupRecyclerView() {
        binding.recyclerView.apply {
            // Turning off change animations stops updated rows from cross-fading.
            itemAnimator?.run {
                (this as? SimpleItemAnimator)?.supportsChangeAnimations = false
            }
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManagerFixed(requireContext())
            // The this@ qualifier is needed because inside apply, a bare adapter would mean
            // RecyclerView's own property.
            adapter = pageLoader.wrapAdapter(this@LiveRankPageFragment.adapter)
        }
    }

    /**
     * Also stores the totals and the caller's own rank and score for the collect step in loadPage.
     * Runs on the IO dispatcher because of flowOn.
     */
    private fun parseResponse(response: LiveRankResponse): PageResult<List<UserScoreModel>> {
        totalCount = response.totalCount
        selfRank = response.selfRank
        selfScore = response.selfScore
        val userMap = response.users.associateBy { it.uuid }
        // Rank order comes from page.list. A uuid with no matching entry in users is dropped, and
        // a missing score becomes 0. For example, list [a, b, c] with users {a, c} and scores {a:
        // 5} gives a with 5, then c with 0.
        val userScoreModels = response.page.list
            .mapNotNull { uuid -> userMap[uuid] }
            .map { user ->
                UserScoreModel(user, response.userScores[user.uuid] ?: 0L)
            }
        // The cursor and hasMore flag are passed on so the loader can ask for the next page.
        return PageResult(userScoreModels, response.page.cursor, response.page.hasMore)
    }

    override fun loadPage(cursor: String?) {
        // Scoped to the view lifecycle, so the request is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            // The steps run in this order: fetch, map on IO, mark loading finished, route errors,
            // then collect on the main thread.
            LiveApi.getLiveRank(
                liveUuid,
                cursor,
            ).map {
                parseResponse(it)
            }.flowOn(Dispatchers.IO)
                .onCompletion {
                    pageLoader.finishLoading()
                }
                .toRemote {
                    loadStateController.restart()
                    pageLoader.loadFailure(it)
                }.collect {
                    // The total and self rank are pushed only when pageLoader.isRest() is true.
                    // The parent is told only if it implements TotalCountListener.
                    if (pageLoader.isRest()) {
                        (parentFragment as? TotalCountListener)?.onTotalCountChanged(totalCount)
                        bottomComponent.setSelfRank(selfScore, selfRank)
                    }
                    // Each successful page restarts the controller and then hands the rows to the
                    // loader.
                    loadStateController.restart()
                    pageLoader.loadSuccess(it)
                }
        }
    }

    private fun setupEmptyView() {
        // Retry on the empty view asks the loader to try again, and the view is bound to the
        // loader's state.
        binding.emptyView.Builder()
            .onRetry {
                pageLoader.retry()
            }
            .bind(pageLoader)
    }

    /**
     * A named object turns the root view into ListWithBottomBarBinding for viewBinding.
     */
    private object LiveRankBindingFactory : (View) -> ListWithBottomBarBinding {
        override fun invoke(view: View) = ListWithBottomBarBinding.bind(view)
    }

    companion object Factory {
        private const val BUNDLE_UUID = "bundle_uuid"
        /**
         * Stores the live id under BUNDLE_UUID, where onViewCreated reads it.
         */
        fun newInstance(liveUuid: String) =
            LiveRankPageFragment().apply {
                arguments = Bundle().apply {
                    putString(BUNDLE_UUID, liveUuid)
                }
            }
    }
}
