/*
 * Shows the "mount" category of the decoration store as a three-column grid, with a detail panel
 * for the composite the repository marks as selected. The inherited compositeList, adapter and
 * repository carry the data. setupViews wires the empty view and the grid to compositeList.
 * initView pads the grid for the system bars, and updateSelection fills or clears the panel.
 * pageType and resultKey give the base class this page's type string and payment result key.
 */
package elrarel

import android.view.View

import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.DefaultItemAnimator

import app.lanravel.real.R
import app.lanravel.real.ui.decoration.store.base.DecorationStorePageFragment
import app.lanravel.real.view.recycler.layoutmanager.GridLayoutManagerFixed
import app.lanravel.binding.EmptyRecyclerPageBinding
import cyrelix.SelvaViaMountPreviewDialog
import app.util2.dpToPxInt
import app.format.DurationFormatter
import app.image.WebUrlBuilder
import app.badge2.setResourceImage
import app.session.UserSession
import app.support.FragmentUtils
import app.support.viewBinding
import app.bitmap.codec.setWindowInsetsListener

/**
 * 装扮store=>座驾
 */
class DecorationStoreMountPageFragment : DecorationStorePageFragment(R.layout.fragment_decoration_store_mount_page) {
    private val storeType = "mount"
    private val paymentDialogKey = "DecorationStoreMountPaymentDialog.Key"
    /**
     * Bound through ViewBindingFactory, so the fragment's root view is read as an
     * EmptyRecyclerPageBinding.
     */
    private val binding by viewBinding(ViewBindingFactory)

    override val pageType: String
        get() = storeType

    override val resultKey: String
        get() = paymentDialogKey

    override fun setupViews() {
        // A reconnect from the empty view asks compositeList to reload the page, and
        // attachDelegate ties the empty view's state to that list.
        binding.emptyView.Builder().setReconnectListener { compositeList.refreshPage() }
            .attachDelegate(compositeList)
        // With change animations off, items updated in place redraw directly instead of
        // cross-fading, for example when a selection changes.
        binding.recyclerView.itemAnimator?.let {
            (it as? DefaultItemAnimator)?.supportsChangeAnimations = false
        }
        binding.recyclerView.layoutManager =
            GridLayoutManagerFixed(requireContext(), 3)
        // The grid gets the adapter returned by compositeList.attachAdapter, not the raw adapter.
        binding.recyclerView.adapter = compositeList.attachAdapter(adapter)
    }

    override fun initView() {
        // The padding is recomputed on every insets dispatch and the top is left alone. For
        // example, a 48 px navigation bar at a density where 10dp is 30 px gives a bottom padding
        // of 78 px.
        binding.root.setWindowInsetsListener { _, insets ->
            binding.recyclerView.updatePadding(
                left = 10.dpToPxInt(),
                bottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom + 10.dpToPxInt(),
                right = 10.dpToPxInt()
            )
        }
    }

    override fun updateSelection() {
        val composite = repository.selectedComposite
        val currentUser = UserSession.getInstance().currentUser
        // The panel is filled only when a composite is selected and a user is logged in. Otherwise
        // it falls back to the empty state.
        if (composite != null && currentUser != null) {
            binding.imageView.setImageURI(
                WebUrlBuilder.ImageUrlHelper.fillPattern(
                    composite.decoration.imageUuid,
                    110.dpToPxInt()
                )
            )
            binding.previewView.visibility = View.VISIBLE
            // The click listener captures this composite's decoration, so the preview shows the
            // item that was selected when updateSelection last ran.
            binding.previewView.setOnClickListener {
                FragmentUtils.showDialog(
                    SelvaViaMountPreviewDialog.newInstance(
                        composite.decoration
                    ),
                    SelvaViaMountPreviewDialog::class.java,
                    parentFragmentManager,
                    false
                )
            }
            binding.infoView.text = "有效期${DurationFormatter.formatItemDuration(composite.product)}"
            // An empty expiry string means the item is not owned, so the state view is deactivated
            // and shows 未拥有. Any other value activates it and shows the remaining time.
            DurationFormatter.formatItemExpiry(composite.decoration).apply {
                if (isNotEmpty()) {
                    binding.stateView.isActivated = true
                    binding.stateView.text = "已拥有（剩余${this}）"
                } else {
                    binding.stateView.isActivated = false
                    binding.stateView.text = "未拥有"
                }
            }
        } else {
            // Shows the empty placeholder, hides the preview entry and blanks both text views.
            binding.imageView.setResourceImage(R.drawable.ic_decoration_empty)
            binding.previewView.visibility = View.GONE
            binding.infoView.text = ""
            binding.stateView.text = ""
        }
    }

    private object ViewBindingFactory : (View) -> EmptyRecyclerPageBinding {
        override fun invoke(view: View): EmptyRecyclerPageBinding {
            return EmptyRecyclerPageBinding.bind(view)
        }
    }
}
