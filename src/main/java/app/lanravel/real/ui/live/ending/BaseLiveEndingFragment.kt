/*
 * Shows the final leaderboard of a live session as a paged list. onViewCreated reads the live
 * composite from the fragment's JSON arguments, then sets up window insets, the list and the
 * user-map observer. The lazy-data controller passes this fragment, as a CursorListener, to the
 * loader's initPage. Each cursor that reaches onCursorReceived starts one leaderboard request,
 * whose rows and total go back through the loader. User maps from the activity-scoped view model
 * refresh rows already shown.
 */
package app.lanravel.real.ui.live.ending

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.SimpleItemAnimator
import app.lanravel.real.R
import app.lanravel.real.network.api.LiveApi
import app.lanravel.real.view.recycler.layoutmanager.LinearLayoutManagerFixed
import app.dialog2.LazyDataFragment
import com.alibaba.fastjson.JSON
import app.events.UserEvents
import app.flow.catchNetworkWithCallback
import app.bitmap.codec.setWindowInsetsListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import app.lanravel.binding.ContentCountBinding
import lazyload.LazyLoadController
import lazyload.PageResult
import live.model2.LiveComposite
import app.paging.CursorListener
import paging.FooterPageLoader
import rank.RankAdapter
import app.ranking.model.UserScoreModel
import app.decor.UserProfile

abstract class BaseLiveEndingFragment(contentLayoutId: Int) :
    LazyDataFragment(contentLayoutId), CursorListener {

    /**
     * Scoped to the host activity, so the fragments of that activity share one instance.
     */
    private val viewModel: UserEvents by activityViewModels()

    /**
     * Set by parseLiveComposite in onViewCreated, and reading it before then throws. Its live uuid
     * keys each request and each row model.
     */
    open lateinit var liveComposite: LiveComposite

    /**
     * Subclasses may override this; the default throws if the fragment has no arguments.
     */
    protected open fun parseLiveComposite() {
        val json = requireArguments().getString("bundle_json")
        liveComposite = JSON.parseObject(json, LiveComposite::class.java)
    }

    /**
     * Called with each user map before the adapter refreshes its rows; by default it does nothing.
     */
    protected open fun onUsersLoaded(map: Map<String, UserProfile>) = Unit

    protected abstract fun getRanksBinding(): ContentCountBinding

    /**
     * Holds the paging state, and every page result, error and loading end passes through it.
     */
    private val itemsHolder = FooterPageLoader<UserScoreModel>()

    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        RankAdapter(UserItemClickListener(this))
    }

    private fun setupRecyclerView() {
        getRanksBinding().recyclerView.apply {
            layoutManager = LinearLayoutManagerFixed(context)
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            adapter = itemsHolder.attachAdapter(this@BaseLiveEndingFragment.adapter)
        }
    }

    private fun observeUserMap() {
        viewModel.collectInFragment(this) {
            onUsersLoaded(it)
            adapter.refreshUsers(it)
        }
    }

    private fun setupWindowInsets() {
        // Clears the keep-screen-on window flag, so the display can sleep on this screen.
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Pads the list bottom by the system-bar inset, so the last rows stay clear of the
        // navigation bar.
        getRanksBinding().root.setWindowInsetsListener { _, windowInsetsCompat ->
            getRanksBinding().recyclerView.updatePadding(
                bottom = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars()).bottom,
            )
        }
    }

    override fun onCursorReceived(cursor: String?) {
        // Tied to the view lifecycle, so a request still running is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            LiveApi.leaderboardUserPage(liveComposite.live.uuid, cursor)
                .map {
                    // Keep the page order and drop entries without a known user or score
                    val usersMap = it.users.associateBy { it.uuid }
                    // For example, page [a, b, c] with users for a and c, and a score only for a,
                    // yields one row: a.
                    val rankList = it.page.list.mapNotNull { uuid ->
                        val user = usersMap[uuid] ?: return@mapNotNull null
                        val score = it.userScores[uuid] ?: return@mapNotNull null
                        UserScoreModel(user, score, liveComposite.live.uuid)
                    }
                    (PageResult(rankList, it.page.cursor, it.page.hasMore) to it.totalCount)
                }
                .flowOn(Dispatchers.IO)
                .onCompletion { itemsHolder.finishLoading() }
                .catchNetworkWithCallback { message ->
                    getRanksBinding().contentLayout.isVisible = false
                    // On a network error the content is hidden and the loader shows the message in
                    // place of rows.
                    lazyDataHelper.clearNoResult()
                    itemsHolder.loadError(message)
                }.collect { result ->
                    lazyDataHelper.clearNoResult()
                    itemsHolder.loadSuccess(result.first)
                    // Only when isRest holds is the count text set and the content shown, and only
                    // if the adapter has rows.
                    if (itemsHolder.isRest()) {
                        getRanksBinding().contentLayout.isVisible = !adapter.isEmpty()
                        getRanksBinding().contentCountView.text =
                            getString(R.string.live_ending_rank_desc_format, result.second)
                    }
                }
        }
    }

    override fun createLazyDataHelper(): LazyLoadController {
        return LazyLoadController({ itemsHolder.initPage(this) })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        parseLiveComposite()
        setupWindowInsets()
        setupRecyclerView()
        observeUserMap()
    }
}
