package app.lanravel.real.ui.live.streaming.ralmeno

import adapter.LiveStreamingGiftTaskAdapter
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.lanravel.real.ui.base.BaseContract
import app.lanravel.real.view.recycler.layoutmanager.SpeedScrollLinearLayoutManager
import databinding.LiveStreamingGiftTaskBinding
import task.GiftTask
import app.decor.UserProfile
import kotlin.LazyThreadSafetyMode

class LiveStreamingRalmeNoComponent(
    private val callback: Callback
) : BaseContract.ComponentBinding<LiveStreamingGiftTaskBinding>() {

    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        LiveStreamingGiftTaskAdapter().apply {
            // itemCount is read at click time: one item opens that user, two or more open the full
            // list.
            setItemClickListener { user ->
                if (itemCount < 2) {
                    callback.onUserClick(user)
                } else {
                    callback.onMoreClick()
                }
            }
        }
    }

    fun setGiftTasks(giftTasks: List<GiftTask>) {
        // Stop rolling when the list is empty, so a hidden list keeps no scroll running.
        if (giftTasks.isEmpty()) {
            requireBinding().root.visibility = View.GONE
            requireBinding().rvGiftTasks.setRolling(false)
            return
        }
        requireBinding().root.visibility = View.VISIBLE
        adapter.setItems(giftTasks)
        // Start again from index 0 so rolling begins at the head of the new items.
        requireBinding().rvGiftTasks.scrollToUser(0)
        requireBinding().rvGiftTasks.setRolling(true)
    }

    interface Callback {
        fun onUserClick(user: UserProfile)
        fun onMoreClick()
    }

    override fun bindView(binding: LiveStreamingGiftTaskBinding, lifecycleOwner: LifecycleOwner) {
        super.bindView(binding, lifecycleOwner)
        binding.rvGiftTasks.run {
            adapter = this@LiveStreamingRalmeNoComponent.adapter
            layoutManager = SpeedScrollLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        }
    }
}
