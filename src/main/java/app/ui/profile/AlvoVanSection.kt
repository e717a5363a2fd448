/*
 * Shows a horizontal row of user cards, and passes a tapped card's user to the listener given at
 * construction. bind sets up the recycler view with its layout manager, adapter and spacing.
 * bindUsers then shows or hides the section and gives the list to the adapter. bindUsers gets the
 * binding through requireBinding, so it is meant to run after bind.
 */
package app.ui.profile

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.decor.UserProfile
import app.dialog2.ViewBindingObserver
import wg.EdgeSpacingItemDecoration
import app.lanravel.binding.AlvoVanBinding
import app.lanravel.real.view.recycler.layoutmanager.LinearLayoutManagerFixed
import app.userlist.UserAdapter
import app.util2.DimensionUtils
import live.model2.UserCardItem

class AlvoVanSection(
    private val userClickListener: (UserProfile) -> Unit,
) : ViewBindingObserver<AlvoVanBinding>() {

    /**
     * Built on first use with no locking, so it assumes access from one thread only.
     */
    val adapter by lazy(LazyThreadSafetyMode.NONE) { UserAdapter(userClickListener) }

    fun bindUsers(alvoVanUsers: List<UserCardItem>?) {
        // A null or empty list hides the section with GONE, so it takes no layout space. The
        // adapter keeps whatever items it last had.
        if (!alvoVanUsers.isNullOrEmpty()) {
            requireBinding().root.visibility = View.VISIBLE
            adapter.setItems(alvoVanUsers)
        } else {
            requireBinding().root.visibility = View.GONE
        }
    }

    override fun bind(binding: AlvoVanBinding, lifecycleOwner: LifecycleOwner) {
        super.bind(binding, lifecycleOwner)
        binding.alvoVanRecyclerView.apply {
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            layoutManager = LinearLayoutManagerFixed(binding.root.context, RecyclerView.HORIZONTAL, false)
            adapter = this@AlvoVanSection.adapter
            // Adds 10dp of edge spacing, converted to pixels.
            addItemDecoration(EdgeSpacingItemDecoration(DimensionUtils.dpToPxInt(10)))
        }
    }
}
