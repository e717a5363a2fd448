package norsalio

import android.view.View
import androidx.recyclerview.widget.w_2
import app.lanravel.real.R
import app.lanravel.real.databinding.FragmentSelvaViaAvatarPageBinding
import app.lanravel.real.view.recycler.layoutmanager.GridLayoutManagerFixed
import com.alibaba.fastjson.JSON
import app.decor.Decoration
import app.decoration.ui.DecorationAdapter
import app.format.DurationFormatter
import app.image.WebUrlBuilder.ImageUrlHelper
import melvador.SelvaViaBaseFragment
import app.session.UserSession
import app.support.FragmentUtils
import support.viewBinding
import app.util2.DimensionUtils
import viewutil.setWindowInsetsListener
import x0.x1_2

class AvatarDecorationFragment : SelvaViaBaseFragment(R.layout.fragment_self_decoration_avatar_page) {
    private val widgetName = "avatar_widget"
    private val binding by viewBinding(FragmentSelvaViaAvatarPageBinding::bind)
    private val avatarSize = DimensionUtils.dpToPxInt(80)
    private val adapterFactory = object : DecorationAdapter.SelfBindingFactory {
        // isUsing is passed on so the dialog knows whether this decoration is the one in use.
        override fun onDecorationClick(decoration: Decoration, isUsing: Boolean) {
            FragmentUtils.showDialog(
                    SelvaViaAvatarUsingDialog.Factory.create(decoration = decoration, isSelected = isUsing),
                    SelvaViaAvatarUsingDialog::class.java,
                    parentFragmentManager,
                    false
            )
        }
    }

    override fun setupViews() {
        // The key must match what the dialog sends; a missing or unparsable payload becomes null
        // rather than throwing.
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
                .EmptyViewBuilder()
                .setRetryAction { pageLoader.refresh() }
                .attachTo(pageLoader)
        // 设置 RecyclerView
        binding.recyclerView.apply {
            (itemAnimator as? w_2)?.R(false)
            // Three columns per row.
            layoutManager = GridLayoutManagerFixed(e1(), 3)
            // Wrapping the adapter lets pageLoader drive the list and the empty view attached
            // above.
            adapter = pageLoader.attachAdapter(decorationAdapter)
        }
    }

    override fun setupRecyclerView() {
        binding.root.setWindowInsetsListener { _, insets ->
            val navInsets = insets.f(x1_2.m_2.d())
            // Bottom padding is navInsets.d plus 10dp, e.g. 48 px plus 20 px at density 2 gives 68
            // px; top padding is kept.
            binding.recyclerView.setPadding(
                    DimensionUtils.dpToPxInt(10),
                    binding.recyclerView.paddingTop,
                    DimensionUtils.dpToPxInt(10),
                    navInsets.d + DimensionUtils.dpToPxInt(10)
            )
        }
    }

    override fun onSelectionChanged() = with(binding) {
        // With no signed-in user nothing in the header is updated.
        val user = UserSession.getInstance().getCurrentUser() ?: return@with
        avatarView.setImageURI(ImageUrlHelper.buildAvatarUrl(user.avatarUuid, avatarSize))
        // Without a bound selection the avatar frame view is left as it was; only the text and
        // cancel button are reset.
        if (!repository.getBindSelected()) {
            binding.infoView.text = ""
            cancelView.visibility = View.GONE
        } else {
            val selected = repository.getSelectedDecoration()
            if (selected != null) {
                avatarWidgetView.setDecoration(selected.imageUuid, avatarSize)
                cancelView.visibility = View.VISIBLE
                cancelView.setOnClickListener {
                    cancelSelectedDecoration()
                }
                binding.infoView.text = "有效期剩余${DurationFormatter.formatItemExpiry(selected)}"
            } else {
                avatarWidgetView.setDecoration(null, avatarSize)
                cancelView.visibility = View.GONE
                binding.infoView.text = "未装备头像框"
            }
        }
    }

    override fun getDecorationType(): String = widgetName

    override fun createAdapterFactory(): DecorationAdapter.SelfBindingFactory = adapterFactory
}
