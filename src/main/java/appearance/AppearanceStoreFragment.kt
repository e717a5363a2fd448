/*
 * Shows the appearance-effect page of the decoration store as a list of product composites plus a
 * preview of the selected one. pageType and resultKey are handed to the base page. setupViews
 * binds the list and its empty-state view to compositeList. updateSelection redraws the preview,
 * the validity text and the owned state from repository.selectedComposite and the signed-in user.
 */
package appearance

import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.SimpleItemAnimator
import app.lanravel.real.R
import app.lanravel.binding.ListHeaderBinding
import app.lanravel.real.ui.decoration.store.base.DecorationStorePageFragment
import app.lanravel.real.view.recycler.layoutmanager.LinearLayoutManagerFixed
import app.support.viewBinding
import app.util2.dpToPxInt
import app.format.DurationFormatter
import app.bitmap.codec.setWindowInsetsListener
import app.session.UserSession

class AppearanceStoreFragment : DecorationStorePageFragment(R.layout.fragment_decoration_store_appearance_page) {

    override val pageType: String
        get() = "appearance_effect"

    override val resultKey: String
        get() = "DecorationStoreAppearancePaymentDialog.Key"

    private val binding by viewBinding(ListHeaderBinding::bind)

    override fun setupViews() {
        // Retry on the empty or error view reloads the page through compositeList, the same source
        // the adapter is attached to below.
        binding.emptyView.Builder().setReconnectListener {
            compositeList.refreshPage()
        }.attachDelegate(compositeList)
        binding.recyclerView.apply {
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            layoutManager = LinearLayoutManagerFixed(requireContext())
            adapter = compositeList.attachAdapter(this@AppearanceStoreFragment.adapter)
        }
    }

    /**
     * Side padding is fixed at 20dp, and bottom padding is the system-bar inset plus 10dp; for
     * example, a 48px bar at 3x density gives 48 + 30 = 78px.
     */
    override fun initView() {
        // Keep the list clear of the system bars at the bottom.
        binding.root.setWindowInsetsListener { _, v ->
            binding.recyclerView.setPadding(
                20.dpToPxInt(),
                binding.recyclerView.paddingTop,
                20.dpToPxInt(),
                v.getInsets(WindowInsetsCompat.Type.systemBars()).bottom + 10.dpToPxInt(),
            )
        }
    }

    override fun updateSelection() {
        val selectedComposite = repository.selectedComposite
        val currentUser = UserSession.instance.currentUser
        // The preview needs both a selection and a user; if either is missing, the else branch
        // clears all three views.
        if (selectedComposite != null && currentUser != null) {
            binding.entranceView.bindView(
                currentUser.name,
                currentUser.avatarUuid,
                selectedComposite.decoration.textBackgroundImageUuid
            )
            binding.infoView.text =
                "有效期" + DurationFormatter.formatItemDuration(selectedComposite.product)
            val expiry = DurationFormatter.formatItemExpiry(selectedComposite.decoration)
            // Ownership is read from the expiry text: a non-empty remaining time marks the item as
            // owned and activates stateView, while an empty one marks it as not owned.
            if (expiry.isNotEmpty()) {
                binding.stateView.isActivated = true
                binding.stateView.text = "已拥有（剩余$expiry）"
            } else {
                binding.stateView.isActivated = false
                binding.stateView.text = "未拥有"
            }
        } else {
            binding.entranceView.bindEntrance(null)
            binding.infoView.text = ""
            binding.stateView.text = ""
        }
    }
}
