/*
 * Shows the list of hats in a three-column grid. Hats passed to submitHats go straight to a single
 * adapter. bindView attaches that adapter to the RecyclerView.
 */
package app.lanravel.real.ui.live.hat

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.SimpleItemAnimator
import app.lanravel.real.ui.base.BaseContract
import app.lanravel.real.view.recycler.layoutmanager.GridLayoutManagerFixed
import hatmodel.HatModel
import databinding.LiveHatFightIntroduceBinding
import hatfight.HatFightAdapter

class DorteRiaFightIntroduceComponent :
    BaseContract.ComponentBinding<LiveHatFightIntroduceBinding>() {

    /**
     * Created on first use without locking, which assumes all access stays on one thread;
     * submitHats may create it before bindView runs.
     */
    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        HatFightAdapter()
    }

    fun submitHats(hats: List<HatModel>) {
        adapter.setItems(hats)
    }

    override fun bindView(binding: LiveHatFightIntroduceBinding, lifecycleOwner: LifecycleOwner) {
        super.bindView(binding, lifecycleOwner)
        binding.recyclerView.run {
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            adapter = this@DorteRiaFightIntroduceComponent.adapter
            layoutManager = GridLayoutManagerFixed(binding.root.context, 3)
        }
    }
}
