/*
 * Shows a chat thread of GiftMessageRow items in a RecyclerView, choosing a left or right layout
 * for each message kind and binding every holder with the one MessageActionCallback. Every list
 * change (first page, append, removal, replace) first goes through decorateWithTimeStamps, which
 * recomputes which rows show a time stamp, and then through submitList. The load-state and scroll
 * steps run only after that submit's job is joined. Load state goes through dispatchState to a
 * listener list, and withLoadPreviousFooter places a load-previous row ahead of the messages in a
 * ConcatAdapter.
 */
package app.chat.holder

import android.view.ViewGroup
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.lanravel.real.R
import app.gift.view.GiftMessageRow
import app.imageview.ImageInfo
import app.list.AdapterConfigs
import adapter.BaseLoadStateAdapter
import android.view.LayoutInflater
import android.view.View
import app.paging.LoadState
import app.util2.DimensionUtils
import app.list.FallbackViewHolder
import lazyload.BaseListAdapter
import lazyload.PageResult
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.max
import kotlinx.coroutines.withContext

/**
 * callBack is passed unchanged to the bind of every message holder in onBindViewHolder.
 */
class MessageAdapter(private val callBack: MessageActionCallback) :
    BaseListAdapter<GiftMessageRow, RecyclerView.ViewHolder>() {

    /**
     * Set in onAttachedToRecyclerView; it stays null if the RecyclerView has no
     * LinearLayoutManager, and then every scroll call here does nothing.
     */
    private var layoutManager: LinearLayoutManager? = null
    /**
     * The 48dp footer height in pixels, used as the scroll offset when more pages remain.
     */
    private val footerHeight = DimensionUtils.dpToPxInt(48)

    /**
     * A copy-on-write list, so a listener added during a dispatch does not disturb the loop; that
     * dispatch's iterator still sees the older snapshot.
     */
    private val stateListeners: CopyOnWriteArrayList<(LoadState) -> Unit> = CopyOnWriteArrayList()
    /**
     * Starts as Finished, so scrollToLatest aims at the last row until some state is dispatched.
     */
    private var loadState: LoadState = LoadState.Finished

    /**
     * Registered first, so on every dispatch loadState is updated before the footer's listener
     * runs.
     */
    init {
        stateListeners.add {
            loadState = it
        }
    }

    /**
     * Calls the listeners in the order they were added; synchronized so that two dispatches never
     * interleave their calls.
     */
    @Synchronized
    private fun dispatchState(newState: LoadState) {
        val it: MutableIterator<(LoadState) -> Unit> = stateListeners.iterator()
        while (it.hasNext()) {
            it.next().invoke(newState)
        }
    }

    fun appendMessages(
        stopKeepAtLatest: Boolean, shouldPersistLoading: Boolean, list: List<GiftMessageRow>
    ) = launch {
        // Builds the new list off the main thread: the rows shown now plus the new ones, with
        // every time flag recomputed, because the first appended row's gap depends on the last row
        // already shown.
        val toAdd = withContext(workerDispatcher) {
            val currentRows = currentItems().toMutableList().apply { addAll(list) }
            decorateWithTimeStamps(currentRows)
        }
        submitList(toAdd).join()

        // Near-bottom check example: with 20 rows and row 17 the last one visible, 17 + 3 >= 20,
        // so the list follows. With row 16 visible it does not, and the reader's place is kept.
        if (stopKeepAtLatest) {
            scrollToLatest()
        } else if (!shouldPersistLoading) {
            // “接近底部”就追到最新
            layoutManager?.let { lm ->
                val lastVisible = lm.findLastVisibleItemPosition()
                // This is the message adapter's own count; lastVisible comes from the layout
                // manager, which also counts the footer row.
                val total = itemCount
                if (lastVisible + 3 >= total) scrollToLatest()
            }
        }
    }

    /**
     * Layout ids double as view types, so onCreateViewHolder and onBindViewHolder switch on the
     * same values.
     */
    override fun getItemViewType(position: Int): Int {
        val entity = getItem(position)

        // The type string is checked first, so a gift, live, audio or image row gets its own
        // layout even when its user has an action.
        when (entity.type) {
            "gift" -> return if (entity.isRight) R.layout.item_message_detail_gift_right else R.layout.item_message_detail_gift_left
            "live" -> return if (entity.isRight) R.layout.item_message_detail_live_right else R.layout.item_message_detail_live_left
            "audio" -> return if (entity.isRight) R.layout.item_message_detail_audio_right else R.layout.item_message_detail_audio_left
            "image" -> return if (entity.isRight) R.layout.item_message_detail_image_right else R.layout.item_message_detail_image_left
        }

        // Rows of any other type with an action use the single action layout, which has no left or
        // right variant.
        if (entity.user.action != null) {
            return R.layout.item_message_detail_action
        }

        if (entity.isRight) {
            return R.layout.item_message_detail_text_right
        } else {
            return R.layout.item_message_detail_text_left
        }
    }

    fun submitMessages(
        composite: PageResult<List<GiftMessageRow>>
    ) = launch {
        // Decorated on the calling coroutine, not on workerDispatcher. The state is dispatched
        // only after the list is in place, so the footer and scroll act on the new rows.
        submitList(decorateWithTimeStamps(composite.data), 0).join()
        // 1) 状态
        dispatchState(if (composite.hasMore) LoadState.Loading else LoadState.Finished)

        // 2) 滚动定位
        if (composite.hasMore) {
            // With more pages the target is data.size at a 48dp offset, which counts the
            // footer row ahead of the messages.
            layoutManager?.scrollToPositionWithOffset(composite.data.size, footerHeight)
        } else {
            // 滚到最新
            layoutManager?.scrollToPositionWithOffset(maxOf(composite.data.size - 1, 0), 0)
        }
    }

    /**
     * Returns a new list of the same rows in the same order, with isTimeVisible recomputed for
     * each row.
     */
    private fun decorateWithTimeStamps(
        newItems: List<GiftMessageRow>
    ): List<GiftMessageRow> {


        // With lastDate at 0, the first row shows its time whenever its createTime is over three
        // minutes.
        var lastDate: Long = 0
        val finalMsg: MutableList<GiftMessageRow> = ArrayList(newItems.size)

        // The whole list is rescanned after any append or removal, since the next row's gap
        // changes. A row whose flag changes is copied, not set, as the list shown holds the same
        // objects and the diff must see the change to rebind it.
        for (it in newItems) {
            val createTime = it.user.createTime
            // The gap is measured from the previous row, not from the last row that showed a
            // stamp. Example: times 1,000,000, 1,100,000 and 1,300,000 give gaps of 100,000
            // (hidden) and 200,000 (shown, as it is over 180,000).
            val isTimeVisible = createTime - lastDate > 3 * 60 * 1000

            lastDate = createTime

            finalMsg.add(
                if (it.isTimeVisible == isTimeVisible) it
                else GiftMessageRow(it.user, it.message, it.gift, it.sender).also { row ->
                    row.isRight = it.isRight
                    // Only isRight and isTimeVisible are set on the copy; the other values come
                    // through its constructor.
                    row.isTimeVisible = isTimeVisible
                }
            )
        }

        return finalMsg
    }

    /**
     * Drops every row whose user uuid matches, including duplicates. When none matches, the same
     * rows are submitted again.
     */
    fun removeMessage(messageUuid: String) = launch {
        val toUpdate = withContext(workerDispatcher) {
            val toRemove = currentItems().toMutableList()

            val it = toRemove.iterator()
            while (it.hasNext()) {
                if (it.next().user.uuid == messageUuid) {
                    it.remove()
                }
            }

            // Rescanning keeps the row that followed the removed one correct; its gap is now
            // measured from an earlier row.
            decorateWithTimeStamps(toRemove)
        }
        submitList(toUpdate).join()
    }

    /**
     * Unlike submitMessages, this always scrolls to the latest row, whether or not more pages
     * remain.
     */
    fun replaceMessages(composite: PageResult<List<GiftMessageRow>>) = launch {
        val toReplace = withContext(workerDispatcher) {
            decorateWithTimeStamps(composite.data)
        }
        submitList(toReplace).join()

        // Dispatched before scrollToLatest so that loadState, which picks the target row, already
        // holds the new state.
        dispatchState(if (composite.hasMore) LoadState.Loading else LoadState.Finished)

        scrollToLatest()
    }

    /**
     * Does nothing on an empty list.
     */
    fun scrollToLatest() {
        if (!isEmpty()) {
            // When not Finished, the footer row sits at position 0 and pushes the messages down by
            // one. Example: with 10 messages, Finished gives position 9 and Loading gives position
            // 10.
            val index = max(0, when (loadState) {
                is LoadState.Finished -> itemCount - 1
                else -> itemCount
            })

            layoutManager?.scrollToPositionWithOffset(index, 0)
        }
    }

    /**
     * Non-empty lists move to Idle, which the footer shows as its tappable error row.
     */
    fun updateEmptyState() {
        if (isEmpty()) {
            dispatchState(LoadState.Finished)
        } else {
            dispatchState(LoadState.Idle)
        }
    }

    fun refreshAudioIndices() = launch {
        // Finds on the worker the positions of audio rows that have audio data. The returned
        // positions are in this adapter's own numbering.
        val changeIndices = withContext(workerDispatcher) {
            val currentData = currentItems().toMutableList()

            val indices = mutableListOf<Int>()
            currentData.forEachIndexed { index, item ->
                if (item.type == "audio" && item.user.audio != null) {
                    indices.add(index)
                }
            }

            indices.toSet()
        }

        if (changeIndices.isNotEmpty()) {
            // A null payload asks for a full rebind of each of those rows.
            changeIndices.forEach { notifyItemChanged(it, null) }
        }
    }

    /**
     * The footer comes before this adapter, so it appears above the messages.
     */
    fun withLoadPreviousFooter(loadPreviousPageListener: () -> Unit): ConcatAdapter {
        val footerAdapter = LoadPreviousFooterAdapter {
            // Loading is dispatched before the page request starts, so the footer switches to its
            // loading view at once.
            dispatchState(LoadState.Loading)

            loadPreviousPageListener()
        }

        // The footer learns every later state through this listener, which runs after the one from
        // init.
        stateListeners.add { footerAdapter.setLoadState(it) }

        return ConcatAdapter(
            AdapterConfigs.MULTI_TYPE_CONCAT_ADAPTER_CONFIG, footerAdapter, this
        )
    }

    /**
     * The layout manager is read only here, so the scroll methods work only after attachment.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        layoutManager = recyclerView.layoutManager as? LinearLayoutManager
    }

    /**
     * The cast is chosen by the holder's view type, which getItemViewType set from the same row.
     * Fallback holders match no branch and are not bound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val entity = getItem(position)
        when (holder.itemViewType) {
            R.layout.item_message_detail_gift_left, R.layout.item_message_detail_gift_right -> {
                (holder as GiftMessageHolder).bind(entity, callBack)
            }

            R.layout.item_message_detail_audio_left, R.layout.item_message_detail_audio_right -> {
                (holder as AudioMessageHolder).bind(entity, callBack)
            }

            R.layout.item_message_detail_image_left, R.layout.item_message_detail_image_right -> {
                (holder as ImageMessageHolder).bind(entity, callBack)
            }

            R.layout.item_message_detail_action -> {
                (holder as ActionMessageHolder).bind(entity, callBack)
            }

            R.layout.item_message_detail_live_left, R.layout.item_message_detail_live_right -> {
                (holder as LiveMessageViewHolder).bind(entity, callBack)
            }

            R.layout.item_message_detail_text_left, R.layout.item_message_detail_text_right -> {
                (holder as TextMessageViewHolder).bind(entity, callBack)
            }
        }
    }

    /**
     * Each left layout has its own factory and each right layout another; action rows have one.
     * Any other view type gets a FallbackViewHolder.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.item_message_detail_gift_left -> {
                GiftMessageHolder.create(parent)
            }

            R.layout.item_message_detail_gift_right -> {
                GiftMessageHolder.createAlt(parent)
            }

            R.layout.item_message_detail_audio_left -> {
                AudioMessageHolder.create(parent)
            }

            R.layout.item_message_detail_audio_right -> {
                AudioMessageHolder.createAlt(parent)
            }

            R.layout.item_message_detail_image_left -> {
                ImageMessageHolder.create(parent)
            }

            R.layout.item_message_detail_image_right -> {
                ImageMessageHolder.createAlt(parent)
            }

            R.layout.item_message_detail_action -> {
                ActionMessageHolder.create(parent)
            }

            R.layout.item_message_detail_live_left -> {
                LiveMessageViewHolder.createLiveViewHolder(parent)
            }

            R.layout.item_message_detail_live_right -> {
                LiveMessageViewHolder.createLiveCompactViewHolder(parent)
            }

            R.layout.item_message_detail_text_left -> {
                TextMessageViewHolder.createTextViewHolder(parent)
            }

            R.layout.item_message_detail_text_right -> {
                TextMessageViewHolder.createCompactTextViewHolder(parent)
            }

            else -> {
                FallbackViewHolder.create(parent)
            }
        }
    }

    /**
     * Every member is a function-typed property, so an implementation supplies lambdas, not
     * overridden methods.
     */
    interface MessageActionCallback {
        val largePhotoClick: (ImageInfo) -> Unit

        val onMenuLongClick: (gift: String, uuid: String) -> Unit

        val onDeleteLongClick: (uuid: String) -> Unit

        // action
        val actionClick: (uuid: String) -> Unit

        val onLiveClick: (uuid: String) -> Unit
    }

    companion object
}

/**
 * The load-previous row above the messages: the loading view while a page loads, and in the Idle
 * state the error row, whose tap runs [retry]. Same layouts as app.list.paging.LoadStateAdapter.
 */
private class LoadPreviousFooterAdapter(
    private val retry: () -> Unit,
) : BaseLoadStateAdapter<RecyclerView.ViewHolder>() {

    /**
     * Only Idle maps to the error row; Loading, Finished and any other state map to the loading
     * view.
     */
    override fun getItemViewType(loadState: LoadState): Int {
        return if (loadState is LoadState.Idle) {
            R.layout.item_loadstate_error_view
        } else {
            R.layout.item_loadstate_loading_view
        }
    }

    /**
     * Inflates the layout whose id getItemViewType gives for the state, so the view type and
     * layout stay the same value.
     */
    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(getItemViewType(loadState), parent, false)
        return FooterViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, loadState: LoadState) {
        // Outside Idle the listener is cleared, so a holder reused from the error row cannot retry
        // while loading.
        holder.itemView.setOnClickListener(
            if (loadState is LoadState.Idle) View.OnClickListener { retry() } else null
        )
    }

    /**
     * Holds only the inflated view; nothing inside it is bound.
     */
    class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
