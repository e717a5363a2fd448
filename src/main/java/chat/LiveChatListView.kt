/*
 * Wires a MessageAdapter to the chat binding. The adapter's callback forwards taps to the
 * ChatActionCallback and drives the scroll position, the unread badge and the tab dots. bind must
 * run first, because switchTab reads the binding and is reached only from the click listeners that
 * bind sets up. Polling starts each time the owner reaches STARTED and is cancelled when the owner
 * drops below it.
 */
package chat

import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import app.chat2.MessageAdapter
import app.decor.UserProfile
import app.dialog2.ViewBindingObserver
import app.lanravel.binding.ChatTabsBinding
import app.lanravel.real.ui.live.service.LiveManagerRepository
import app.richtext.RichTextElement
import kotlinx.coroutines.launch

/**
 * The room's chat: the room and world tabs over one message list, which polls the live's message
 * buffers while the view is started and follows new messages when scrolled to the end.
 */
class LiveChatListView(private val callback: ChatActionCallback) : ViewBindingObserver<ChatTabsBinding>() {

    /**
     * Receives the chat's taps, passed on unchanged from the adapter's callback.
     */
    interface ChatActionCallback {
        fun onActionClick(uniqueId: String, element: RichTextElement.ActionElement)
        fun onUrlClick(url: String)
        fun onUserClick(user: UserProfile)
        fun onImageClick(imageUuid: String)
    }

    /**
     * The adapter is created with this object and kept across binds. Each bind installs a new
     * callback on the same adapter.
     */
    private val adapter = MessageAdapter()

    override fun bind(binding: ChatTabsBinding, lifecycleOwner: LifecycleOwner) {
        super.bind(binding, lifecycleOwner)
        adapter.callback = object : MessageAdapter.Callback {
            override fun onUserClicked(user: UserProfile) = callback.onUserClick(user)

            override fun onElementClicked(uniqueId: String, element: RichTextElement.ActionElement) =
                callback.onActionClick(uniqueId, element)

            override fun onUrlClicked(url: String) = callback.onUrlClick(url)

            override fun onImageClicked(imageUuid: String) = callback.onImageClick(imageUuid)

            override fun onMessagesInserted(initial: Boolean, isReachEnd: Boolean, insertCount: Int) {
                // The list follows new messages only while the reader is at its end; otherwise
                // the unread count shows how many arrived below.
                if (initial || isReachEnd) {
                    binding.chatRecyclerView.scrollToPosition(adapter.itemCount - 1)
                    binding.unreadCountView.isVisible = false
                } else {
                    binding.unreadCountView.isVisible = true
                    // The badge is overwritten with the size of this insert only, not a running
                    // total. For example, three messages followed by two more shows 2.
                    binding.unreadCountView.text = insertCount.toString()
                }
            }

            // Each tab's dot shows while its count is above zero. For example, room 0 and world 2
            // shows only the world dot.
            override fun onCountsChanged(room: Int, world: Int) {
                binding.chatRoomDotView.isVisible = room > 0
                binding.chatWorldDotView.isVisible = world > 0
            }
        }
        binding.chatRecyclerView.layoutManager = LinearLayoutManager(binding.root.context)
        binding.chatRecyclerView.adapter = adapter
        // Tapping the badge hides it and jumps to the newest message, the same as following the
        // list does.
        binding.unreadCountView.setOnClickListener {
            binding.unreadCountView.isVisible = false
            binding.chatRecyclerView.scrollToPosition(adapter.itemCount - 1)
        }
        binding.chatRoomView.setOnClickListener { switchTab(lifecycleOwner, LiveManagerRepository.ChatTab.ROOM) }
        binding.chatWorldView.setOnClickListener { switchTab(lifecycleOwner, LiveManagerRepository.ChatTab.WORLD) }
        // Only the tab's selected look is set here; the adapter is not asked to switch tabs.
        binding.chatRoomView.isSelected = true
        lifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle runs pollUnread each time the owner reaches STARTED and cancels it
            // when the owner falls below that state, so no polling happens while stopped.
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                adapter.pollUnread()
            }
        }
    }

    /**
     * Both tabs' selected states are updated at once, then the adapter switch runs in a coroutine
     * of the same owner.
     */
    private fun switchTab(lifecycleOwner: LifecycleOwner, tab: LiveManagerRepository.ChatTab) {
        requireBinding().chatRoomView.isSelected = tab == LiveManagerRepository.ChatTab.ROOM
        requireBinding().chatWorldView.isSelected = tab == LiveManagerRepository.ChatTab.WORLD
        lifecycleOwner.lifecycleScope.launch { adapter.switchChatTab(tab) }
    }

    /** Welcome buttons are for seated users only. */
    fun onCurrentUserSeatChanged(isInSeat: Boolean) {
        // Becoming seated changes nothing; only leaving the seat removes the welcome messages.
        if (!isInSeat) {
            adapter.removeWelcomeMessages()
        }
    }

    /** A message that was answered loses its action buttons. */
    fun removeMessage(uniqueId: String) {
        adapter.removeMessage(uniqueId)
    }
}
