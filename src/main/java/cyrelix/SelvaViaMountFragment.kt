/*
 * Shows the user's mount decorations in a three-column paged grid, with a preview area for the
 * currently selected mount. It relies on inherited members such as pageLoader, repository,
 * adapter, loadData and setSelectedDecoration. Tapping an item opens a usage dialog. A result sent
 * back through the parent fragment manager under a fixed key is parsed from JSON and handed to
 * setSelectedDecoration.
 */
package cyrelix

import android.os.Bundle
import android.view.View
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.SimpleItemAnimator
import app.badge2.setResourceImage
import app.bitmap.codec.setWindowInsetsListener
import app.decor.Decoration
import melvador.SelvaViaBaseFragment
import app.decoration.ui.DecorationAdapter
import app.format.DurationFormatter
import app.image.WebUrlBuilder.ImageUrlHelper
import app.support.FragmentUtils
import app.support.viewBinding
import app.lanravel.real.R
import app.lanravel.binding.PreviewBinding
import app.lanravel.real.view.recycler.layoutmanager.GridLayoutManagerFixed
import app.util2.DimensionUtils
import com.alibaba.fastjson.JSON

class SelvaViaMountFragment : SelvaViaBaseFragment(R.layout.fragment_self_decoration_mount_page) {
    private val binding by viewBinding(PreviewBinding::bind)
    /**
     * Shared by every adapter this page builds. Each tap opens the usage dialog with the tapped
     * decoration and whether it is currently in use.
     */
    private val decorationListener = DecorationAdapter.DecorationListener { decoration, isUsing ->
        FragmentUtils.showDialog(
            SelvaViaMountUsingDialog.newInstance(decoration, isUsing),
            SelvaViaMountUsingDialog::class.java,
            parentFragmentManager,
            false,
        )
    }

    override val decorationType: String
        get() = "mount"

    override fun setupViews() {
        // Registered with this fragment as lifecycle owner, so a result is delivered only while
        // the fragment is at least started. The key string must match the one the sender uses.
        parentFragmentManager.setFragmentResultListener("SelvaViaMountUsingDialog.Key", this) { requestKey, bundle ->
            onDecorationResult(requestKey, bundle)
        }
    }

    override fun setupListeners() {
        // Retrying from the empty view refreshes the current page through pageLoader.
        binding.emptyView.Builder().setReconnectListener {
            pageLoader.refreshPage()
        }.attachDelegate(pageLoader)
        val recyclerView = binding.recyclerView
        (recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        recyclerView.layoutManager =
            GridLayoutManagerFixed(requireContext(), 3)
        // The list shows the adapter returned by pageLoader, not the raw adapter.
        recyclerView.adapter = pageLoader.attachAdapter(adapter)
    }

    override fun setupRecyclerView() {
        // Side and bottom padding are 10dp, and the bottom also adds the system-bar inset while
        // the top padding is kept. For example, at density 3 with a 48px navigation bar the bottom
        // padding is 30 + 48 = 78px.
        binding.root.setWindowInsetsListener { view, insets ->
            val typeMask = WindowInsetsCompat.Type.systemBars()
            binding.recyclerView.setPadding(
                DimensionUtils.dpToPxInt(10),
                binding.recyclerView.paddingTop,
                DimensionUtils.dpToPxInt(10),
                DimensionUtils.dpToPxInt(10) + insets.getInsets(typeMask).bottom,
            )
        }
    }

    override fun createAdapterFactory(): DecorationAdapter.DecorationListener {
        return decorationListener
    }

    override fun onSelectionChanged() {
        // When bindSelected is false the info text is left empty. By contrast, a bound but null
        // selection below shows a fixed label.
        if (!repository.bindSelected) {
            binding.imageView.setResourceImage(app.lanravel.real.R.drawable.ic_decoration_empty)
            binding.previewView.visibility = View.GONE
            binding.cancelView.visibility = View.GONE
            binding.infoView.text = ""
            return
        }
        repository.selectedDecoration?.let { decoration ->
            binding.imageView.setImageURI(ImageUrlHelper.fillPattern(decoration.imageUuid, DimensionUtils.dpToPxInt(110)))
            binding.previewView.visibility = View.VISIBLE
            binding.previewView.setOnClickListener {
                openDecorationDetail(decoration, it)
            }
            binding.cancelView.visibility = View.VISIBLE
            binding.cancelView.setOnClickListener {
                onCancelClick(it)
            }
            // The remaining validity period is formatted from the decoration and placed after a
            // fixed label.
            binding.infoView.text = "有效期剩余" + DurationFormatter.formatItemExpiry(decoration)
        } ?: run {
            binding.imageView.setResourceImage(app.lanravel.real.R.drawable.ic_decoration_empty)
            binding.previewView.visibility = View.GONE
            binding.cancelView.visibility = View.GONE
            // A fixed label stating that no mount is equipped replaces the expiry text.
            binding.infoView.text = "未装备座驾"
        }
    }

    private fun openDecorationDetail(decoration: Decoration, view: View) {
        FragmentUtils.showDialog(
            SelvaViaMountPreviewDialog.newInstance(decoration),
            SelvaViaMountPreviewDialog::class.java,
            parentFragmentManager,
            false,
        )
    }

    /**
     * Cancelling does nothing beyond calling loadData.
     */
    private fun onCancelClick(view: View) {
        loadData()
    }

    private fun onDecorationResult(requestKey: String, bundle: Bundle) {
        // A missing key or malformed JSON yields null, so setSelectedDecoration also receives null
        // in those cases.
        val decoration = runCatching {
            JSON.parseObject(
                bundle.getString("bundle_json"),
                Decoration::class.java,
            )
        }.getOrNull()
        setSelectedDecoration(decoration)
    }
}
