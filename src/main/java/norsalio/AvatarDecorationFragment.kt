/*
 * Shows the avatar-frame decoration page: a three-column grid fed by the base fragment's
 * pageLoader, and a header that previews the current user's avatar with the selected frame.
 * Tapping a grid item opens SelvaViaAvatarUsingDialog. That dialog's fragment result is parsed
 * back into a Decoration and passed to setSelectedDecoration. onSelectionChanged rebuilds the
 * header from repository.bindSelected and repository.selectedDecoration.
 */
package norsalio

import android.view.View
import androidx.recyclerview.widget.SimpleItemAnimator
import app.lanravel.real.R
import app.lanravel.binding.AvatarListBinding
import app.lanravel.real.view.recycler.layoutmanager.GridLayoutManagerFixed
import com.alibaba.fastjson.JSON
import app.decor.Decoration
import app.decoration.ui.DecorationAdapter
import app.format.DurationFormatter
import app.image.WebUrlBuilder.ImageUrlHelper
import melvador.SelvaViaBaseFragment
import app.session.UserSession
import app.support.FragmentUtils
import app.support.viewBinding
import app.util2.DimensionUtils
import app.bitmap.codec.setWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

class AvatarDecorationFragment : SelvaViaBaseFragment(R.layout.fragment_self_decoration_avatar_page) {
    private val widgetName = "avatar_widget"
    private val binding by viewBinding(AvatarListBinding::bind)
    /**
     * Pixel size used for both the avatar URL width and the frame image, computed once from 80dp.
     */
    private val avatarSize = DimensionUtils.dpToPxInt(80)
    /**
     * One listener instance is returned by every createAdapterFactory call. Each item tap opens
     * the using dialog with that decoration and its in-use flag.
     */
    private val adapterFactory = object : DecorationAdapter.DecorationListener {
        override fun onDecorationSelected(decoration: Decoration, isUsing: Boolean) {
            FragmentUtils.showDialog(
                    SelvaViaAvatarUsingDialog.newInstance(decoration, isUsing),
                    SelvaViaAvatarUsingDialog::class.java,
                    parentFragmentManager,
                    false
            )
        }
    }

    override fun setupViews() {
        parentFragmentManager.setFragmentResultListener("SelvaViaAvatarUsingDialog.Key", this) { _, bundle ->
            val decoration = runCatching {
                JSON.parseObject(bundle.getString("bundle_json"), Decoration::class.java)
            }.getOrNull()
            setSelectedDecoration(decoration)
        }
    }

    override fun setupListeners() {
        // 设置空视图
        binding.emptyView
                .Builder()
                .setReconnectListener { pageLoader.refreshPage() }
                .attachDelegate(pageLoader)
        // 设置 RecyclerView
        binding.recyclerView.apply {
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            layoutManager = GridLayoutManagerFixed(requireContext(), 3)
            adapter = pageLoader.attachAdapter(this@AvatarDecorationFragment.adapter)
        }
    }

    override fun setupRecyclerView() {
        // Keeps the top padding and sets 10dp on each side. The bottom gets the system-bar inset
        // plus 10dp so the last row clears the navigation bar; for example, a 48px inset with 10dp
        // at 30px gives 78px.
        binding.root.setWindowInsetsListener { _, insets ->
            val navInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            binding.recyclerView.setPadding(
                    DimensionUtils.dpToPxInt(10),
                    binding.recyclerView.paddingTop,
                    DimensionUtils.dpToPxInt(10),
                    navInsets.bottom + DimensionUtils.dpToPxInt(10)
            )
        }
    }

    override fun onSelectionChanged() = with(binding) {
        val user = UserSession.getInstance().currentUser ?: return@with
        avatarView.setImageURI(ImageUrlHelper.buildUrlForWidth(user.avatarUuid, avatarSize))
        // When no selection is bound, the frame image is left as it is; only the text is cleared
        // and cancel is hidden.
        if (!repository.bindSelected) {
            binding.infoView.text = ""
            cancelView.visibility = View.GONE
        } else {
            val selected = repository.selectedDecoration
            if (selected != null) {
                avatarWidgetView.loadWidgetImage(selected.imageUuid, avatarSize)
                cancelView.visibility = View.VISIBLE
                cancelView.setOnClickListener {
                    // Cancel only calls loadData; the selection is not cleared here.
                    loadData()
                }
                binding.infoView.text = "有效期剩余${DurationFormatter.formatItemExpiry(selected)}"
            } else {
                avatarWidgetView.loadWidgetImage(null, avatarSize)
                cancelView.visibility = View.GONE
                binding.infoView.text = "未装备头像框"
            }
        }
    }

    override val decorationType: String get() = widgetName

    override fun createAdapterFactory(): DecorationAdapter.DecorationListener = adapterFactory
}
