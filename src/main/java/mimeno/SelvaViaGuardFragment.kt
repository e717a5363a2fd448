/*
 * Shows the guard tab of the decoration screen: a three-column grid fed by the inherited
 * pageLoader and adapter, plus a preview panel for the current selection. Tapping a grid item
 * opens SelvaViaGuardUsingDialog; its fragment result carries a JSON Decoration under
 * "bundle_json", which is parsed and passed to setSelectedDecoration. onSelectionChanged redraws
 * the panel from repository.bindSelected and repository.selectedDecoration. A window insets
 * listener pads the grid's bottom so the last row clears the system bars.
 */
package mimeno

import app.decor.Decoration
import androidx.recyclerview.widget.SimpleItemAnimator
import app.lanravel.real.R
import app.lanravel.real.view.recycler.layoutmanager.GridLayoutManagerFixed
import melvador.SelvaViaBaseFragment
import app.decoration.ui.DecorationAdapter
import com.alibaba.fastjson.JSON
import app.image.WebUrlBuilder.ImageUrlHelper
import app.util2.DimensionUtils
import app.support.FragmentUtils
import app.support.viewBinding
import app.bitmap.codec.setWindowInsetsListener
import app.lanravel.binding.PreviewBinding
import app.format.DurationFormatter
import androidx.core.view.WindowInsetsCompat
import app.badge2.setResourceImage

/**
 * 个人装扮中的守护页面
 */
class SelvaViaGuardFragment : SelvaViaBaseFragment(R.layout.fragment_self_decoration_guard_page) {
    
    private val binding: PreviewBinding by viewBinding(PreviewBinding::bind)
    
    /**
     * This key is also returned as decorationType for the base class.
     */
    private val mountKey = "user_guard_mount" // 守护的 mount key
    
    override val decorationType: String
        get() = mountKey
    
    override fun createAdapterFactory(): DecorationAdapter.DecorationListener {
        return decorationListener
    }
    
    override fun setupViews() {
        // Registered on parentFragmentManager because the dialog is shown through the same
        // manager. runCatching turns a missing or malformed payload into null instead of throwing,
        // and that null is passed on unchanged.
        parentFragmentManager.setFragmentResultListener("SelvaViaGuardUsingDialog.Key", this) { _, bundle ->
            val decoration = runCatching {
                JSON.parseObject(bundle.getString("bundle_json"), Decoration::class.java)
            }.getOrNull()
            setSelectedDecoration(decoration)
        }
    }
    
    override fun setupListeners() {
        // 空视图
        binding.emptyView.Builder()
            .setReconnectListener { pageLoader.refreshPage() } // 重试回调：点击空视图时触发刷新
            .attachDelegate(pageLoader)
        
        binding.recyclerView.let { recyclerView ->
            // 关闭变更动画
            (recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            // 设置3列网格布局
            recyclerView.layoutManager = GridLayoutManagerFixed(requireContext(), 3)
            // 将 pageLoader 包装后的 adapter 设置给 RecyclerView
            recyclerView.adapter = pageLoader.attachAdapter(adapter)
            recyclerView.adapter = pageLoader.attachAdapter(adapter)
        }
    }
    
    override fun setupRecyclerView() {
        setupWindowInsets()
    }
    
    /**
     * 设置 Window Insets
     */
    private fun setupWindowInsets() {
        // This fixed 10dp gap is added on top of the system-bar inset.
        val bottomMargin = DimensionUtils.dpToPxInt(10)
        
        // Recomputed on every insets dispatch while the current top padding is kept; for example,
        // a 48px navigation bar plus 10dp (30px at 3x density) gives 78px of bottom padding.
        binding.root.setWindowInsetsListener { _, insets ->
            binding.recyclerView.let { recyclerView ->
                val horizontalPadding = DimensionUtils.dpToPxInt(10)
                val bottomInset = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
                val bottomPadding = bottomInset + bottomMargin
                recyclerView.setPadding(
                    horizontalPadding,
                    recyclerView.paddingTop,
                    horizontalPadding,
                    bottomPadding
                )
            }
        }
    }
    
    override fun onSelectionChanged() {
        // There are three states. A bound selection shows the image, preview, cancel and remaining
        // time. Bound with no decoration shows the empty icon and the "未装备守护" text. When
        // bindSelected is false, the panel shows the empty icon with blank text.
        if (repository.bindSelected) {
            val selectedDecoration = repository.selectedDecoration
            if (selectedDecoration != null) {
                // 使用 ImageUrlHelper 构建完整的图片URL
                // 宽度设置为 110dp
                val width = DimensionUtils.dpToPxInt(110)
                binding.imageView.setImageURI(ImageUrlHelper.buildUrlForWidth(selectedDecoration.imageUuid, width))
                binding.previewView.visibility = android.view.View.VISIBLE
                // The click handler captures this selectedDecoration, so it is reattached on every
                // selection change.
                binding.previewView.setOnClickListener {
                    // 显示预览对话框（传递数据）
                    FragmentUtils.showDialog(
                        SelvaViaMimeNoDialog.newInstance(selectedDecoration),
                        SelvaViaMimeNoDialog::class.java,
                        parentFragmentManager,
                        false
                    )
                }
                binding.cancelView.visibility = android.view.View.VISIBLE
                binding.cancelView.setOnClickListener {
                    // Cancel does not change the selection here; it only calls loadData.
                    loadData()
                }
                val timeText = DurationFormatter.formatItemExpiry(selectedDecoration)
                binding.infoView.text = "有效期剩余$timeText"
            } else {
                binding.imageView.setResourceImage(R.drawable.ic_decoration_empty)
                binding.previewView.visibility = android.view.View.GONE
                binding.cancelView.visibility = android.view.View.GONE
                binding.infoView.text = "未装备守护"
            }
        } else {
            binding.imageView.setResourceImage(R.drawable.ic_decoration_empty)
            binding.previewView.visibility = android.view.View.GONE
            binding.cancelView.visibility = android.view.View.GONE
            binding.infoView.text = ""
        }
    }
    
    /**
     * This listener is returned from createAdapterFactory. The isMyselfUsing flag from the adapter
     * is forwarded to the dialog so it can show the right action.
     */
    private val decorationListener = object : DecorationAdapter.DecorationListener {
        override fun onDecorationSelected(decoration: Decoration, isMyselfUsing: Boolean) {
            // 显示使用对话框（传递数据）
            val dialog = SelvaViaGuardUsingDialog.newInstance(decoration, isMyselfUsing)
            FragmentUtils.showDialog(dialog, SelvaViaGuardUsingDialog::class.java, parentFragmentManager, false)
        }
    }
}
