/*
 * Lists "text_bubble" decorations in a three-column grid and shows the currently equipped bubble
 * in a header. pageLoader, repository and adapter come from SelvaViaBaseFragment. Tapping an item
 * opens SelvaViaTextBubbleUsingDialog on parentFragmentManager, and that dialog's result comes
 * back through the listener registered in setupViews. The result is passed to
 * setSelectedDecoration, after which onSelectionChanged redraws the header in one of three states:
 * no selection bound, equipped, or not equipped.
 */
package selvavia

import android.net.Uri
import android.view.View
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.SimpleItemAnimator
import app.badge2.setResourceImage
import app.bitmap.codec.setWindowInsetsListener
import app.decor.Decoration
import melvador.SelvaViaBaseFragment
import app.decoration.ui.DecorationAdapter
import app.format.DurationFormatter
import app.image.WebUrlBuilder
import app.support.FragmentUtils
import app.support.viewBinding
import app.lanravel.real.R
import app.lanravel.real.view.recycler.layoutmanager.GridLayoutManagerFixed
import app.util2.DimensionUtils
import com.alibaba.fastjson.JSON
import app.lanravel.binding.EmptyListBinding

class TextBubblePageFragment : SelvaViaBaseFragment(R.layout.fragment_self_decoration_text_bubble_page) {

  private val binding by viewBinding(TextBubblePageBindFunction)

  /**
   * Uses the same 80dp width as the dialog, so both request the same image size.
   */
  private val imageSize = DimensionUtils.dpToPxInt(80)


  override val decorationType: String
    get() = "text_bubble"

  override fun setupViews() {
    // Registered on parentFragmentManager because the dialog is shown there; the listener is tied
    // to this fragment's lifecycle.
    parentFragmentManager.setFragmentResultListener("SelvaViaTextBubbleUsingDialog.Key", this) { _, bundle ->
      val decoration = runCatching { JSON.parseObject(bundle.getString("bundle_json"), Decoration::class.java) }.getOrNull()
      setSelectedDecoration(decoration)
    }
  }

  override fun setupListeners() {
    binding.emptyView.apply {
        Builder()
            .setReconnectListener { pageLoader.refreshPage() }
            .attachDelegate(pageLoader)
    }

    binding.recyclerView.run {
      (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
      layoutManager = GridLayoutManagerFixed(requireContext(), 3)
      adapter = pageLoader.attachAdapter(this@TextBubblePageFragment.adapter)
    }
  }

  override fun setupRecyclerView() {
    // The padding is recomputed on every insets change. For example, a 48px navigation bar at
    // density 3 gives a bottom padding of 48 + 30 = 78px.
    binding.root.setWindowInsetsListener { _, insets ->
      binding.recyclerView.run {
        val startPadding = DimensionUtils.dpToPxInt(10)
        val endPadding = DimensionUtils.dpToPxInt(10)
        val bottomPadding = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom + DimensionUtils.dpToPxInt(10)
        setPadding(startPadding, paddingTop, endPadding, bottomPadding)
      }
    }
  }

  override fun onSelectionChanged() {
    // With no bound selection, the header shows a placeholder image and blank text and hides the
    // cancel button.
    if (!repository.bindSelected) {
      binding.imageView.setResourceImage(R.drawable.ic_decoration_empty)
      binding.infoView.text = ""
      binding.cancelView.isVisible = false
      return
    }
    val decoration = repository.selectedDecoration
    if (decoration != null) {
      binding.imageView.setImageURI(WebUrlBuilder.ImageUrlHelper.buildUrlForWidth(decoration.imageUuid, imageSize))
      binding.cancelView.run {
        isVisible = true
        setOnClickListener { loadData() }
      }
      binding.infoView.text = "有效期剩余${DurationFormatter.formatItemExpiry(decoration)}"
    } else {
      binding.imageView.setImageURI(Uri.EMPTY)
      binding.cancelView.isVisible = false
      binding.infoView.text = "未装备气泡"
    }
  }

  object TextBubblePageBindFunction : (View) -> EmptyListBinding {
    override fun invoke(root: View) = EmptyListBinding.bind(root)
  }

  /**
   * Given to the adapter through createAdapterFactory, it passes the item's isUsing flag straight
   * to the dialog so the dialog's button reflects the current state.
   */
  private val decorationListener = object : DecorationAdapter.DecorationListener {

    override fun onDecorationSelected(decoration: Decoration, isUsing: Boolean) {
      FragmentUtils.showDialog(SelvaViaTextBubbleUsingDialog.newInstance(decoration, isUsing), SelvaViaTextBubbleUsingDialog::class.java, parentFragmentManager, false)
    }
  }

  override fun createAdapterFactory(): DecorationAdapter.DecorationListener = decorationListener
}
