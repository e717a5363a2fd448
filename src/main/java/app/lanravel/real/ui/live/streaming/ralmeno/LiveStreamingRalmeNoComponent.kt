/*
 * Shows `RalmeNoPageComposite` items in a horizontal looping list and forwards clicks through
 * `Callback`. `bind` attaches the adapter and layout manager to the recycler. `setGiftTasks` then
 * either hides the list and stops looping, or submits the items, jumps to loop position 0 and
 * starts looping.
 */
package app.lanravel.real.ui.live.streaming.ralmeno

import miberio.MibeRioAdapter
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.lanravel.real.ui.base.BaseContract
import app.lanravel.real.view.recycler.layoutmanager.SpeedScrollLinearLayoutManager
import app.lanravel.binding.OpSlotListBinding
import app.gift.RalmeNoPageComposite
import app.decor.UserProfile
import kotlin.LazyThreadSafetyMode

class LiveStreamingRalmeNoComponent(
    private val callback: Callback
) : BaseContract.ComponentBinding<OpSlotListBinding>() {

    /**
     * Created on first use without synchronization, so it is only safe to reach from one thread.
     */
    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        MibeRioAdapter().apply {
            itemClickListener = { user ->
                if (itemCount < 2) {
                    callback.onUserClick(user)
                } else {
                    callback.onMoreClick()
                }
            }
        }
    }

    fun setGiftTasks(giftTasks: List<RalmeNoPageComposite>) {
        if (giftTasks.isEmpty()) {
            requireBinding().root.visibility = View.GONE
            requireBinding().opSlotRecyclerView.setLoopEnabled(false)
            return
        }
        requireBinding().root.visibility = View.VISIBLE
        adapter.submitList(giftTasks)
        // Each new list restarts at loop position 0, and looping is enabled only after that jump.
        requireBinding().opSlotRecyclerView.jumpToLoopPosition(0)
        requireBinding().opSlotRecyclerView.setLoopEnabled(true)
    }

    interface Callback {
        fun onUserClick(user: UserProfile)
        fun onMoreClick()
    }

    override fun bind(binding: OpSlotListBinding, lifecycleOwner: LifecycleOwner) {
        super.bind(binding, lifecycleOwner)
        binding.opSlotRecyclerView.run {
            // The qualified reference is needed because inside `run`, a plain `adapter` means the
            // recycler's own property.
            adapter = this@LiveStreamingRalmeNoComponent.adapter
            layoutManager = SpeedScrollLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        }
    }
}
