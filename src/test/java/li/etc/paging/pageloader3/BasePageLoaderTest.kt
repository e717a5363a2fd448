/*
 * Drives BasePageLoader with a String list adapter and a footer. It records every cursor handed to
 * the CursorListener and every (status, quiet) pair sent to the status listener. attach must run
 * first: it builds an activity with a RecyclerView, installs the adapter returned by
 * attachAdapter, sets the listeners and calls initPage. Page results are fed in by hand through
 * loadSuccess or loadError. Each loadSuccess is followed by idle, so the adapter's main-thread
 * update lands before the assertions.
 */
package li.etc.paging.pageloader3

import adapter.BaseLoadStateAdapter
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.paging.CursorListener
import app.paging.LoadState
import lazyload.BaseListAdapter
import lazyload.PageResult
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Cursor paging of the list pages: first page, next pages, errors and the status the page's empty view shows. */
@RunWith(RobolectricTestRunner::class)
class BasePageLoaderTest {
    private class Holder(view: View) : RecyclerView.ViewHolder(view)

    private class Adapter : BaseListAdapter<String, Holder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(View(parent.context))
        override fun onBindViewHolder(holder: Holder, position: Int) {}
    }

    private class Footer : BaseLoadStateAdapter<Holder>() {
        override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState) = Holder(View(parent.context))
        override fun onBindViewHolder(holder: Holder, loadState: LoadState) {}
    }

    /**
     * toDataState passes the value straight through, so the recorded statuses are raw
     * PageDataStatus values.
     */
    private val loader = object : BasePageLoader<String>() {
        override var defaultFooterAdapterDelegate: Lazy<BaseLoadStateAdapter<out RecyclerView.ViewHolder>> = lazy { Footer() }
        override fun toDataState(dataStatus: PageDataStatus) = dataStatus.value
    }
    private val cursors = mutableListOf<String?>()
    private val statuses = mutableListOf<Pair<Int, Boolean>>()
    private val listAdapter = Adapter()

    private fun attach() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val recyclerView = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        activity.setContentView(recyclerView)
        recyclerView.adapter = loader.attachAdapter(listAdapter)
        // The third listener argument is ignored; only status and quiet flag are kept.
        loader.setStatusListener { status, quiet, _ -> statuses += status to quiet }
        loader.initPage(object : CursorListener {
            override fun onCursorReceived(cursor: String?) {
                cursors += cursor
            }
        })
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun pagesFollowTheCursorUntilNoMore() {
        attach()
        // initPage asks for the first page with a null cursor.
        assertEquals(listOf<String?>(null), cursors)
        // The first page's loading status is reported with quiet = true.
        assertEquals(PageDataStatus.LOADING.value to true, statuses.single())

        loader.loadSuccess(PageResult(listOf("a", "b"), "c1", true))
        idle()
        // loadNextPage passes on the cursor of the page just loaded ("c1").
        loader.loadNextPage()
        assertEquals(listOf(null, "c1"), cursors)
        assertEquals(PageDataStatus.SUCCESS_DATA.value to false, statuses.last())

        // A second request waits for the running one.
        loader.loadNextPage()
        // No cursor is requested while the load for "c1" is in progress.
        assertEquals(2, cursors.size)
        loader.loadSuccess(PageResult(listOf("c"), null, false))
        idle()
        // finishLoading ends the running load. The last page reported no cursor and no more, so
        // the following loadNextPage asks for nothing.
        loader.finishLoading()
        assertEquals(listOf("a", "b", "c"), listAdapter.currentItems())
        loader.loadNextPage()
        assertEquals(2, cursors.size)
    }

    @Test
    fun errorsAndRefreshDependOnWhatIsShown() {
        attach()
        loader.loadError("offline")
        // An error with nothing shown is reported as ERROR_EMPTY, with quiet = false.
        assertEquals(PageDataStatus.ERROR_EMPTY.value to false, statuses.last())

        loader.refreshPage()
        // refreshPage starts again from a null cursor after the error.
        assertEquals(listOf<String?>(null, null), cursors)
        loader.loadSuccess(PageResult(emptyList(), null, false))
        idle()
        // An empty first page with no more gives SUCCESS_EMPTY.
        assertEquals(PageDataStatus.SUCCESS_EMPTY.value to false, statuses.last())
    }
}
