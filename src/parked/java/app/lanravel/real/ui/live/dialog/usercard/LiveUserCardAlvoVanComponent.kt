/*
 * Shows a horizontal list of honor guest users inside a bound layout, hiding the whole layout when
 * the list is null or empty. bind configures the RecyclerView once with a fixed linear layout
 * manager, 10dp spacing and change animations turned off. showHonorGuests then feeds each new list
 * to the adapter, which passes clicks to userClickListener.
 */
package app.lanravel.real.ui.live.dialog.usercard

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.lanravel.real.ui.base.BaseContract
import app.lanravel.real.view.recycler.layoutmanager.LinearLayoutManagerFixed
import app.lanravel.binding.SeatsGameBinding
import decoration.SpacingItemDecoration
import dimen.dp
import alvovan.AlvoVanAdapter
import app.decor.UserProfile
import usermodel.HonorGuestUser

class LiveUserCardAlvoVanComponent(
    private val userClickListener: (user: UserProfile) -> Unit
) : BaseContract.ComponentBinding<SeatsGameBinding>() {

    /**
     * Created on first use without synchronization, so it has to be accessed from a single thread.
     */
    private val alvoVanAdapter by lazy(LazyThreadSafetyMode.NONE) { AlvoVanAdapter(userClickListener) }
    fun getAdapter() = alvoVanAdapter

    /**
     * 绑定数据到组件
     */
    fun showHonorGuests(alvoVanUsers: List<HonorGuestUser>?) {
        if (alvoVanUsers.isNullOrEmpty()) {
            binding.root.visibility = View.GONE
            return
        }

        binding.root.visibility = View.VISIBLE
        getAdapter().submitList(alvoVanUsers)
    }

    override fun bind(binding: SeatsGameBinding, lifecycleOwner: LifecycleOwner) {
        super.bind(binding, lifecycleOwner)
        binding.recyclerView.apply {
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            layoutManager =
                LinearLayoutManagerFixed(binding.root.context, RecyclerView.HORIZONTAL, false)
            adapter = this@LiveUserCardAlvoVanComponent.getAdapter()

            addItemDecoration(
                SpacingItemDecoration(dp(10))
            )
        }
    }
}
