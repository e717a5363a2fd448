/*
 * Binds a horizontal, looping strip of gift task cards and forwards taps to a callback. bind must
 * run before showTasks, which reads the views through requireBinding.
 */
package ralmeno

import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.lanravel.real.view.recycler.layoutmanager.SpeedScrollLinearLayoutManager
import app.dialog2.ViewBindingObserver
import app.lanravel.binding.OpSlotListBinding
import app.gift.RalmeNoPageComposite
import app.decor.UserProfile
import miberio.MibeRioAdapter

class RalmeNoBinder(
    private val callback: Callback
) : ViewBindingObserver<OpSlotListBinding>() {

    /**
     * Created on first access without locking, so it is meant for main-thread use only.
     */
    val adapter: MibeRioAdapter by lazy(LazyThreadSafetyMode.NONE) {
        MibeRioAdapter().apply {
            itemClickListener = { user ->
                // A single task opens the user directly; several tasks open the full list
                if (itemCount < 2) {
                    callback.onUserClick(user)
                } else {
                    // itemCount is read at tap time, so taps switch to opening the list once two
                    // or more tasks are shown.
                    callback.onMoreClick()
                }
            }
        }
    }

    override fun bind(binding: OpSlotListBinding, lifecycleOwner: LifecycleOwner) {
        super.bind(binding, lifecycleOwner)
        binding.opSlotRecyclerView.apply {
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            adapter = this@RalmeNoBinder.adapter
            layoutManager = SpeedScrollLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        }
    }

    fun showTasks(giftTasks: List<RalmeNoPageComposite>) {
        if (giftTasks.isEmpty()) {
            requireBinding().root.isVisible = false
            // An empty list hides the strip and stops it looping.
            requireBinding().opSlotRecyclerView.setLoopEnabled(false)
        } else {
            requireBinding().root.isVisible = true
            adapter.submitList(giftTasks)
            // Every non-empty list restarts at position 0 before looping is turned back on.
            requireBinding().opSlotRecyclerView.jumpToLoopPosition(0)
            requireBinding().opSlotRecyclerView.setLoopEnabled(true)
        }
    }

    interface Callback {
        fun onMoreClick()
        fun onUserClick(user: UserProfile)
    }
}
