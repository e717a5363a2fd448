/*
 * Lists decorations of the "sofa" type in a three-column grid, with a header that shows the
 * selected item. Tapping an item opens SelvaViaSofaUsingDialog. The dialog's answer comes back as
 * a fragment result on the parent fragment manager, is parsed from JSON and goes to
 * setSelectedDecoration. onSelectionChanged redraws the header from the repository state: nothing
 * bound, a worn decoration with its remaining validity, or nothing equipped.
 */
package zaltalix

import app.decoration.ui.DecorationAdapter
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.SimpleItemAnimator
import app.lanravel.real.R
import app.lanravel.real.view.recycler.layoutmanager.GridLayoutManagerFixed
import melvador.SelvaViaBaseFragment
import com.alibaba.fastjson.JSON
import app.lanravel.binding.EmptyListBinding
import app.badge2.setResourceImage
import app.format.DurationFormatter
import app.image.WebUrlBuilder.ImageUrlHelper
import app.decor.Decoration
import app.support.FragmentUtils
import app.support.viewBinding
import app.util2.DimensionUtils
import app.bitmap.codec.setWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/**********************************************************
 * 文件路径：zaltalix.ZaltaLixFragment
 **********************************************************/
class ZaltaLixFragment : SelvaViaBaseFragment(R.layout.fragment_self_decoration_sofa_page) {
    /**
     * Returned as decorationType.
     */
    private val pageTag = "sofa"

    private val binding by viewBinding(EmptyListBinding::bind)

    /**
     * Pixel size requested from ImageUrlHelper.fillPattern for the header image.
     */
    private val imageSize = DimensionUtils.dpToPxInt(80)

    private val decorationCallback = object : DecorationAdapter.DecorationListener {
        override fun onDecorationSelected(decoration: Decoration, isUsing: Boolean) {
            val dialog = SelvaViaSofaUsingDialog.newInstance(decoration, isUsing)

            FragmentUtils.showDialog(
                dialog,
                SelvaViaSofaUsingDialog::class.java,
                parentFragmentManager,
                false
            )
        }
    }

    override fun setupViews() {
        // The key must match the one the dialog uses. Because this fragment is the lifecycle
        // owner, results are delivered only while it is started, and the listener is removed when
        // it is destroyed.
        parentFragmentManager.setFragmentResultListener("SelvaViaSofaUsingDialog.Key", this) { _, bundle ->
            onDecorationResult(bundle)
        }
    }

    override fun setupListeners() {
        binding.emptyView.Builder()
            .setReconnectListener {
                // The retry action reloads the page through the same pageLoader the empty view is
                // attached to.
                pageLoader.refreshPage(false)
            }
            .attachDelegate(pageLoader)

        binding.recyclerView.let {
            (it.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            it.layoutManager = GridLayoutManagerFixed(requireContext(), 3)
            // The adapter set on the list is the one pageLoader.attachAdapter returns, not the
            // bare adapter.
            it.adapter = pageLoader.attachAdapter(adapter)
        }
    }

    override fun setupRecyclerView() {
        // Runs on each insets dispatch and keeps the existing top padding. For example, a 48 px
        // bottom bar at density 2 gives a bottom padding of 48 + 20 = 68 px.
        binding.root.setWindowInsetsListener { _, insets ->
            binding.recyclerView.let {
                it.setPadding(
                    DimensionUtils.dpToPxInt(10),
                    it.paddingTop,
                    DimensionUtils.dpToPxInt(10),
                    insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom + DimensionUtils.dpToPxInt(10)
                )
            }
        }
    }

    override fun onSelectionChanged() {
        // 空白
        if (!repository.bindSelected) {
            // With nothing bound, the header shows the empty placeholder and the cancel button is
            // hidden.
            binding.imageView.setResourceImage(R.drawable.ic_decoration_empty)
            binding.infoView.text = ""
            binding.cancelView.visibility = View.GONE
            return
        }

        // 已佩戴
        val decoration = repository.selectedDecoration
        if (decoration != null) {
            binding.imageView.setImageURI(
                ImageUrlHelper.fillPattern(
                    decoration.imageUuid,
                    imageSize
                )
            )

            binding.cancelView.visibility = View.VISIBLE
            binding.cancelView.setOnClickListener { loadData() }

            binding.infoView.text = "有效期剩余${DurationFormatter.formatItemExpiry(decoration)}"
        }
        // 未装备
        else {
            // Uri.EMPTY clears the image left by a previous selection.
            binding.imageView.setImageURI(Uri.EMPTY)
            binding.cancelView.visibility = View.GONE

            binding.infoView.text = "未装备沙发"
        }
    }

    /**
     * runCatching turns any exception from a missing or malformed "bundle_json" into null, and
     * setSelectedDecoration receives that null.
     */
    private fun onDecorationResult(bundle: Bundle) = runCatching {
        JSON.parseObject(bundle.getString("bundle_json"), Decoration::class.java)
    }.getOrNull().let(this::setSelectedDecoration)

    override val decorationType: String
        get() = pageTag

    /**
     * Each call returns the same callback instance.
     */
    override fun createAdapterFactory(): DecorationAdapter.DecorationListener {
        return decorationCallback
    }
}
