/*
 * Tests BaseListAdapter through a minimal Int adapter and an empty footer. submitResult returns a
 * Job, and await pumps the Robolectric main looper until that job completes, so every assertion
 * sees the applied result. The tests cover appending versus replacing pages, the footer row that
 * concatWith adds according to load state and more-to-come, the next-page request made by getItem
 * near the end, and the notifications an append produces.
 */
package lazyload

import adapter.BaseLoadStateAdapter
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.paging.LoadState
import kotlinx.coroutines.Job
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Pages reach the list through the adapter the page loaders fill: diffed on a worker, applied on
 * the main thread, with the footer row following the load state.
 */
@RunWith(RobolectricTestRunner::class)
class BaseListAdapterTest {

    private class Holder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Binds nothing, because only list contents, counts and notifications are checked.
     */
    private class NumberAdapter : BaseListAdapter<Int, Holder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(View(parent.context))
        override fun onBindViewHolder(holder: Holder, position: Int) = Unit
    }

    private class Footer : BaseLoadStateAdapter<Holder>() {
        override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState) = Holder(View(parent.context))
        override fun onBindViewHolder(holder: Holder, loadState: LoadState) = Unit
    }

    /** Runs the main looper until the job, whose diff runs on a worker thread, has finished. */
    private fun Job.await() {
        // The 5 s deadline bounds the loop, so a submit that never completes fails the assertion
        // below instead of hanging.
        val deadline = System.currentTimeMillis() + 5_000
        while (!isCompleted && System.currentTimeMillis() < deadline) {
            // Robolectric runs main-thread work posted by the submit only when the main looper is
            // idled here; without this the job cannot complete.
            shadowOf(Looper.getMainLooper()).idle()
            // The short sleep gives the worker thread time between idles.
            Thread.sleep(1)
        }
        assertTrue("submit did not finish", isCompleted)
    }

    @Test
    fun pagesAppendOrReplaceAndTheFooterFollowsTheLoadState() {
        val adapter = NumberAdapter()
        val footer = Footer()
        val list = adapter.concatWith(footer)

        adapter.submitResult(PageResult(listOf(1, 2, 3), "c1", true), reset = true).await()
        assertEquals(listOf(1, 2, 3), adapter.currentItems())
        // 3 items plus 1 footer row, because the page reports more to come.
        assertEquals("loading row after a page with more to come", 4, list.itemCount)

        // reset = false appends to the kept items, giving 1..5.
        adapter.submitResult(PageResult(listOf(4, 5), null, false), reset = false).await()
        assertEquals(listOf(1, 2, 3, 4, 5), adapter.currentItems())
        assertEquals("no footer after the last page", 5, list.itemCount)

        // The footer's loadState still reads Idle, yet the list counts an error row: 5 items + 1 =
        // 6.
        adapter.setError()
        assertEquals(LoadState.Idle, footer.loadState)
        assertEquals("error row after a failed load", 6, list.itemCount)

        // reset = true replaces every item, and the last-page result leaves no footer: 1 row.
        adapter.submitResult(PageResult(listOf(9), null, false), reset = true).await()
        assertEquals(listOf(9), adapter.currentItems())
        assertEquals(1, list.itemCount)
    }

    @Test
    fun readingNearTheEndAsksForTheNextPageOnlyWhileOneExists() {
        val adapter = NumberAdapter()
        var asked = 0
        adapter.setLoadNextPageListener { asked++ }

        adapter.submitResult(PageResult((0 until 10).toList(), "c1", true), reset = true).await()
        adapter.getItem(5)
        assertEquals(0, asked)
        // With 10 items, reading index 10 - 1 - prefetchDistance asks once; index 5 came earlier
        // and asked nothing.
        adapter.getItem(10 - 1 - adapter.prefetchDistance)
        assertEquals(1, asked)

        adapter.submitResult(PageResult(listOf(10, 11), null, false), reset = false).await()
        // Index 11 is the last item, but the page carried no cursor and no more, so no request
        // follows.
        adapter.getItem(11)
        assertEquals("no request once the last page is in", 1, asked)
    }

    @Test
    fun anAppendedPageIsNotifiedAsAnInsertAfterTheKeptItems() {
        val adapter = NumberAdapter()
        val events = mutableListOf<String>()
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                events += "insert $positionStart+$itemCount"
            }
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                events += "remove $positionStart+$itemCount"
            }
            override fun onChanged() {
                events += "changed"
            }
        })
        adapter.submitResult(PageResult(listOf(1, 2, 3), "c1", true), reset = true).await()
        events.clear()

        adapter.submitResult(PageResult(listOf(4, 5), null, false), reset = false).await()
        // Only the two new rows are reported, inserted at positions 3 and 4. There is no removal
        // and no whole-list change.
        assertEquals(listOf("insert 3+2"), events)
    }
}
