/*
 * Keeps an in-memory list of live chat text events for a RecyclerView and fills it from the
 * streaming repository of LiveService for the selected chat tab. switchChatTab replaces the whole
 * list. pollUnread loops every 400 ms, appends newly loaded messages and trims to the newest 200
 * when the view was scrolled to the bottom. After each load the Callback gets the inserted count
 * and the room and world unread counts. The attached RecyclerView is remembered so polling can
 * check the scroll position.
 */
package app.chat2

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.decor.UserProfile
import app.richtext.LiveEvent
import app.richtext.LiveEvent.LiveChatText
import app.richtext.RichTextElement
import app.lanravel.real.ui.live.service.LiveManagerRepository
import app.lanravel.real.ui.live.service.LiveService
import app.ui.recycler.isScrolledToEnd
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class MessageAdapter : RecyclerView.Adapter<ChatViewHolder>() {
    /**
     * Rows shown by the adapter; list returns this same mutable list, so readers see later
     * changes.
     */
    private val messages = mutableListOf<LiveEvent.LiveChatText>()
    /**
     * Stays true until the first batch after construction or a tab switch has been reported, so
     * the callback can tell an initial load from later ones.
     */
    private var initialLoad = true
    val list: List<LiveChatText>
        get() = messages

    var callback: Callback? = null

    interface Callback {
        fun onUserClicked(user: UserProfile)
        fun onElementClicked(uniqueId: String, element: RichTextElement.ActionElement)
        fun onUrlClicked(url: String)
        fun onImageClicked(imageUuid: String)
        fun onMessagesInserted(
            initial: Boolean,
            isReachEnd: Boolean,
            insertCount: Int
        )

        fun onCountsChanged(room: Int, world: Int)

    }

    /**
     * Appends a batch and notifies just that range. For example, with 198 rows and 5 new ones,
     * positions 198 to 202 are inserted, and trimming (when simplify is set) then drops the oldest
     * 3.
     */
    @Synchronized
    private fun insertMessages(messages: List<LiveChatText>, simplify: Boolean) {
        val start = this.messages.size
        val count = messages.size
        this.messages += messages
        notifyItemRangeInserted(start, count)
        if (simplify) {
            trimOldMessages()
        }
    }

    private var chatTab: LiveManagerRepository.ChatTab = LiveManagerRepository.ChatTab.ROOM

    /**
     * Returns at once when the tab is unchanged. Otherwise it clears the rows, loads the tab's
     * messages straight into the list and refreshes everything, because every position changes.
     * count stays 0 if no repository exists or nothing is passed.
     */
    suspend fun switchChatTab(tab: LiveManagerRepository.ChatTab) {
        if (chatTab == tab) return
        chatTab = tab
        initialLoad = true
        val repo = liveRepoOrNull
        //clear
        messages.clear()
        var count = 0
        repo?.loadChatTab(chatTab) {
            count = it.size
            messages += it
        }
        notifyDataSetChanged()
        callback?.onMessagesInserted(initialLoad, true, count)
        initialLoad = false
        callback?.onCountsChanged(
            repo?.getChatTabUnreadCount(LiveManagerRepository.ChatTab.ROOM) ?: 0,
            repo?.getChatTabUnreadCount(LiveManagerRepository.ChatTab.WORLD) ?: 0
        )

    }

    /**
     * Read on each access, so a repository that appears or disappears between polls is picked up.
     */
    private val liveRepoOrNull
        get() = LiveService.instance.streamingRepository


    @Synchronized
    fun removeMessage(uniqueId: String) {
        // Only the first message with this id is rebuilt, without any ActionElement and with its
        // isWorld flag kept; unknown ids are ignored.
        val index = messages.indexOfFirst { it.uniqueUid == uniqueId }
        if (index < 0) return
        val msg = messages.getOrNull(index) ?: return
        val newList = msg.list.toMutableList().apply {
            removeAll { ele ->
                ele is RichTextElement.ActionElement
            }
        }
        this.messages[index] = LiveChatText(msg.isWorld, newList)
        notifyItemChanged(index)
    }

    /**
     * Loops until the coroutine is cancelled. isActive is checked only around the delays, so each
     * round finishes loading and reporting before the loop stops.
     */
    suspend fun pollUnread() {
        currentCoroutineContext().run {
            if (!isActive) return
            delay(400L)
            while (true) {
                // Sampled before inserting, so the new rows do not change whether the user counts
                // as at the bottom; with no attached view this is false.
                val atBottom = recyclerView?.isScrolledToEnd() ?: false
                var count = 0
                val repo = liveRepoOrNull
                repo?.loadChatTab(chatTab) {
                    count = it.size
                    insertMessages(it, atBottom)
                }
                // Empty batches are not reported, so initialLoad stays true until messages
                // actually arrive.
                if (count > 0) {
                    callback?.onMessagesInserted(initialLoad, atBottom, count)
                    initialLoad = false
                }
                callback?.onCountsChanged(
                    repo?.getChatTabUnreadCount(LiveManagerRepository.ChatTab.ROOM) ?: 0,
                    repo?.getChatTabUnreadCount(LiveManagerRepository.ChatTab.WORLD) ?: 0
                )
                if (!isActive) break
                delay(400L)
            }
        }
    }

    // Keeps at most 200 messages by dropping the oldest ones.
    fun trimOldMessages() {

        // For example, 205 rows give toRemove 5; the first five are deleted from the front and
        // reported as one range starting at 0.
        val toRemove = messages.size - 200
        if (toRemove > 0) {
            val iterator = messages.iterator()
            var toRemoveCount = 0
            while (iterator.hasNext()) {
                iterator.next()
                iterator.remove()
                if (++toRemoveCount == toRemove) break
            }
            if (toRemoveCount > 0)
                notifyItemRangeRemoved(0, toRemoveCount)
        }
    }

    override fun onBindViewHolder(holder: ChatViewHolder, position: Int) {
        holder.bindChat(messages[position], callback)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatViewHolder {
        return ChatViewHolder.createViewHolder(parent)
    }


    /**
     * In each message only the first ActionElement of type "welcome" is removed, by replacing the
     * message with a copy. Changed indices are collected and notified after the loop.
     */
    @Synchronized
    fun removeWelcomeMessages() {
        val indexList = buildList {
            messages.forEachIndexed { index, msg ->
                val welIndex = msg.list.indexOfFirst {
                    it is RichTextElement.ActionElement && it.type == "welcome"
                }
                if (welIndex >= 0) {
                    val newList = msg.list.toMutableList().apply {
                        removeAt(welIndex)
                    }
                    messages[index] = LiveChatText(msg.isWorld, newList)
                    add(index)
                }
            }
        }
        for (index in indexList) {
            notifyItemChanged(index)
        }
    }

    override fun getItemCount(): Int {
        return messages.size
    }

    /**
     * Non-null only while attached; pollUnread uses it to decide whether to trim.
     */
    private var recyclerView: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }
}
