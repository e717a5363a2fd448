/*
 * Wires a RecyclerView binding to a lazily created HatListAdapter. submitHats passes lists to that
 * adapter whether or not bind has run. bind attaches the adapter with a three-column grid.
 */
package app.rensaren

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.SimpleItemAnimator
import app.dialog2.ViewBindingObserver
import dorteria.HatListAdapter
import hat.Hat
import app.lanravel.real.view.recycler.layoutmanager.GridLayoutManagerFixed
import app.lanravel.binding.RecyclerListBinding3

// 头饰列表绑定器
class HatListBinder : ViewBindingObserver<RecyclerListBinding3>() {
    private val hatAdapter by lazy(LazyThreadSafetyMode.NONE) { HatListAdapter() }

    fun submitHats(hats: List<Hat>) {
        hatAdapter.setItems(hats)
    }

    fun getAdapter(): HatListAdapter = hatAdapter

    override fun bind(binding: RecyclerListBinding3, lifecycleOwner: LifecycleOwner) {
        super.bind(binding, lifecycleOwner)
        binding.recyclerView.apply {
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            adapter = hatAdapter
            layoutManager = GridLayoutManagerFixed(binding.root.context, 3)
        }
    }
}
