/*
 * Shows a profile's horizontal image strip, which snaps page by page and has a position indicator,
 * along with the follower count, the follow button and a live entry. setupBinding must run before
 * any bind call. It picks the adapter from the preview flag, installs the horizontal layout
 * manager and attaches the shared PagerSnapHelper, which bindGallery later hands to the indicator.
 * bindGallery then branches. In preview mode, or with no target user, it hides the follow and live
 * areas and fills only the preview images. Otherwise it fills the gallery, the follower count and
 * the live entry. User actions go out through GalleryCallback.
 */
package app.lanravel.real.ui.profile.detail.component

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.PagerSnapHelper
import app.lanravel.real.R
import app.lanravel.real.tools.track.TrackData
import app.lanravel.real.ui.base.BaseContract
import app.lanravel.real.ui.profile.detail.ProfileRepository
import format.CountFormatter
import live.RecommendCard
import databinding.ProfileGalleryBinding
import graphics.ColorHelper
import app.bitmap.codec.BackgroundDrawables
import app.decor.UserProfile
import preview.PreviewAdapter
import gallery.GalleryAdapter
import animation.AnimatedIcon

class ProfileGalleryComponent(
    private val preview: Boolean,
    private val callback: GalleryCallback
) : BaseContract.ComponentBinding<ProfileGalleryBinding>() {

    /**
     * Both adapters are lazy, but only the one chosen in setupBinding is ever attached to the
     * RecyclerView.
     */
    private val galleryAdapter: GalleryAdapter by lazy { GalleryAdapter() }
    private val previewAdapter: PreviewAdapter by lazy { PreviewAdapter() }
    /**
     * bindGallery creates this only when it is still unset, so a value assigned by the owner
     * before binding takes precedence.
     */
    lateinit var trackData: TrackData
    /**
     * One snap helper serves both the RecyclerView and the indicator, so the indicator reads the
     * page that the helper snaps to.
     */
    private val snapHelper = PagerSnapHelper()

    override fun setupBinding(binding: ProfileGalleryBinding, lifecycleOwner: LifecycleOwner) {
        super.setupBinding(binding, lifecycleOwner)
        val rv = binding.imageRecyclerView
        rv.layoutManager = LinearLayoutManager(rv.context, LinearLayoutManager.HORIZONTAL, false)
        // The cast is safe-typed, so a custom animator that is not a SimpleItemAnimator is left
        // alone. Otherwise item change notifications skip the change animation.
        val itemAnimator = rv.itemAnimator as? SimpleItemAnimator
        itemAnimator?.supportsChangeAnimations = false
        // The adapter is fixed for the life of this instance, because preview is a constructor
        // value.
        rv.adapter = if (preview) previewAdapter else galleryAdapter

        val count = binding.overlayView
        count.background = BackgroundDrawables.create(
            ColorHelper.withAlpha(0xff_000000.toInt(), 25),
            10,
            80
        )
        snapHelper.attachToRecyclerView(binding.imageRecyclerView)
    }

    fun bindGallery(profileRepository: ProfileRepository) {
        val targetUser = profileRepository.targetUser
        // A missing target user is treated like preview: both the follow area and the live area
        // are hidden.
        if (preview || targetUser == null) {
            requireBinding().followingLayout.visibility = View.GONE
            requireBinding().liveLayout.visibility = View.GONE

            if (targetUser != null) {
                val images = targetUser.previewImages
                // A null or empty preview list leaves the adapter's previous items and the
                // indicator as they were.
                if (!images.isNullOrEmpty()) {
                    previewAdapter.setItems(images)
                    requireBinding().imageIndicator.attachTo(requireBinding().imageRecyclerView, snapHelper)
                }
            }
            return
        }

        // On repeated binds the first TrackData is kept, so it stays keyed to the uuid seen the
        // first time.
        if (!this::trackData.isInitialized) {
            trackData = TrackData("个人页_${targetUser.uuid}")
        }
        requireBinding().followButton.setTrackData(trackData)
        requireBinding().followingLayout.visibility = View.VISIBLE
        bindFollowerCount(targetUser)
        val images = targetUser.images
        galleryAdapter.setItems(images)
        requireBinding().imageIndicator.attachTo(requireBinding().imageRecyclerView, snapHelper)

        bindLiveEntry(profileRepository.liveComposite)
    }

    fun bindFollowerCount(targetUser: UserProfile) {
        val count = requireBinding().followerCountView
        val followerCount = targetUser.followerCount
        // A null or zero count hides the view with INVISIBLE, which keeps its layout space; for
        // example 1200 is shown as whatever CountFormatter makes of it.
        if (followerCount != null && followerCount > 0) {
            count.visibility = View.VISIBLE
            count.text = CountFormatter.formatCount(followerCount)
        } else {
            count.visibility = View.INVISIBLE
        }
        requireBinding().followButton.setFollowState(targetUser)
        requireBinding().followButton.setFollowingCallback(callback.showAnimListener)
    }

    fun bindLiveEntry(liveComposite: RecommendCard?) {
        if (liveComposite != null) {
            requireBinding().liveLayout.visibility = View.VISIBLE
            val animatedIcon = AnimatedIcon.create(requireBinding().root.context, R.drawable.ic_live_animated_20)
            requireBinding().liveIconView.setImageDrawable(animatedIcon)
            animatedIcon?.start()

            requireBinding().liveLayout.setOnClickListener {
                callback.liveStateClickListener(liveComposite)
            }
        } else {
            requireBinding().liveLayout.visibility = View.GONE
            requireBinding().liveLayout.setOnClickListener(null)
            (requireBinding().liveIconView.drawable as? AnimatedIcon)?.stop()
            requireBinding().liveIconView.setImageDrawable(null)
        }
    }

    interface GalleryCallback {
        val showAnimListener: () -> Unit
        val liveStateClickListener: (RecommendCard) -> Unit
    }
}
