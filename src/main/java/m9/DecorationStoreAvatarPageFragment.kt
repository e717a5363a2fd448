package m9

import androidx.recyclerview.widget.SimpleItemAnimator
import app.lanravel.real.R
import app.lanravel.binding.UserProfileBinding2
import app.lanravel.real.ui.decoration.store.base.DecorationStorePageFragment
import app.lanravel.real.view.recycler.layoutmanager.GridLayoutManagerFixed
import app.image.WebUrlBuilder.ImageUrlHelper
import app.util2.DimensionUtils
import app.support.viewBinding
import app.bitmap.codec.setWindowInsetsListener
import app.session.UserSession
import app.format.DurationFormatter
import androidx.core.view.WindowInsetsCompat

class DecorationStoreAvatarPageFragment : DecorationStorePageFragment(R.layout.fragment_decoration_store_avatar_page) {

    override val pageType: String = "avatar_widget"
    override val resultKey = "DecorationStoreAvatarPaymentDialog.Key"

    private val binding by viewBinding { UserProfileBinding2.bind(it) }

    private val avatarSize = DimensionUtils.dpToPxInt(80)

    override fun setupViews() {
        binding.emptyView.Builder()
            .setReconnectListener { compositeList.refreshPage() }
            .attachDelegate(compositeList)
        binding.recyclerView.run {
            (itemAnimator as? SimpleItemAnimator)?.apply {
                // Without change animations, rebinding an item redraws it in place instead of
                // cross-fading.
                supportsChangeAnimations = false
            }
            layoutManager = GridLayoutManagerFixed(requireContext(), 3)
            adapter = compositeList.attachAdapter(this@DecorationStoreAvatarPageFragment.adapter)
        }
    }

    override fun initView() {
        binding.root.setWindowInsetsListener { _, windowInsetsCompat ->
            with(binding.recyclerView) {
                // Sides stay at 10dp and the top keeps its padding. The bottom adds the system-bar
                // inset so the last row clears the bar. For example, a 48px inset at density 2
                // gives 48 + 20 = 68px.
                setPadding(
                    DimensionUtils.dpToPxInt(10),
                    paddingTop,
                    DimensionUtils.dpToPxInt(10),
                    windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars()).bottom + DimensionUtils.dpToPxInt(10)
                )
            }
        }
    }

    override fun updateSelection() {
        val compositeKey = repository.selectedComposite
        val currentUser = UserSession.instance.currentUser
        // This is set before the null checks, so the avatar refreshes even when nothing is
        // selected.
        binding.avatarView.setImageURI(ImageUrlHelper.buildUrlForWidth(currentUser?.avatarUuid, avatarSize))
        if (compositeKey != null && currentUser != null) {
            binding.avatarWidgetView.loadWidgetImage(compositeKey.decoration.imageUuid, avatarSize)
            binding.infoView.text = "有效期" + DurationFormatter.formatItemDuration(compositeKey.product)
            val expireAtFormatted = DurationFormatter.formatItemExpiry(compositeKey.decoration)
            // A non-empty expiry string counts as owned, and isActivated marks that state on the
            // view.
            if (expireAtFormatted.isNotEmpty()) {
                binding.stateView.isActivated = true
                binding.stateView.text = "已拥有（剩余$expireAtFormatted）"
            } else {
                binding.stateView.isActivated = false
                binding.stateView.text = "未拥有"
            }
        } else {
            // With no selection or no user, the widget and texts are cleared, but stateView keeps
            // its previous activated flag.
            binding.avatarWidgetView.loadWidgetImage(null, avatarSize)
            binding.infoView.text = ""
            binding.stateView.text = ""
        }
    }
}
