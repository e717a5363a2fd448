/*
 * Binds a profile card's image pager, follower count, follow button and live indicator from a
 * ProfileRepository. bind sets up a horizontal RecyclerView with a PagerSnapHelper and picks the
 * preview or regular adapter according to isPreview. bindProfile then fills that adapter and
 * attaches the page indicator. In preview mode, or when there is no target user, the follow and
 * live sections are hidden and only preview images can be shown. Otherwise bindFollow and bindLive
 * fill those sections, and the callback receives follow-animation and live taps.
 */
package secret

import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import app.bitmap.codec.BackgroundDrawables
import app.decor.UserProfile
import app.dialog2.ViewBindingObserver
import app.format.NumberFormatter
import app.lanravel.real.R
import app.lanravel.real.tools.track.TrackData
import app.lanravel.real.ui.profile.detail.ProfileRepository
import androidx.core.graphics.ColorUtils
import gallery.ImageAdapter
import app.lanravel.binding.FollowCardBinding
import live.model2.LiveComposite
import recommend.UserImageAdapter

class ProfileInfoHolder(
    val isPreview: Boolean,
    val callback: ProfileCallback
): ViewBindingObserver<FollowCardBinding>() {

    /**
     * Created on the first non-preview bind and reused afterwards, so later users keep the
     * tracking data built from the first user's uuid.
     */
    private var trackData: TrackData? = null

    /**
     * Created on first use; bind attaches only the adapter chosen by isPreview to the
     * RecyclerView.
     */
    private val imageAdapter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { UserImageAdapter() }
    private val previewAdapter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ImageAdapter() }

    /**
     * liveStateClickListener receives the composite of a tapped live section; showAnimListener is
     * handed to the follow button.
     */
    interface ProfileCallback {
        val liveStateClickListener: (LiveComposite) -> Unit
        val showAnimListener: () -> Unit
    }

    /**
     * One snap helper is shared: bind attaches it to the RecyclerView, and every bindProfile
     * passes it to the indicator.
     */
    private val snapHelper: PagerSnapHelper

    init {
        snapHelper = PagerSnapHelper()
    }

    fun bindProfile(profileRepository: ProfileRepository) {
        val user = profileRepository.targetUser
        // When isPreview is false but there is no target user, previewImages is null, so the
        // method only hides the two sections.
        if (isPreview || user == null) {
            requireBinding().followingLayout.isVisible = false
            requireBinding().liveLayout.isVisible = false

            val previewImages = user?.previewImages
            // A null or empty preview list leaves the adapter's previous list in place and skips
            // attaching the indicator.
            if (!previewImages.isNullOrEmpty()) {
                previewAdapter.submitList(previewImages)
                requireBinding().indicatorView.attach(requireBinding().imageRecyclerView, snapHelper)
            }
            return
        }
        if (trackData == null) {
            trackData = TrackData("个人页_${user.uuid}")
        }

        requireBinding().followingButton.setTrackData(trackData!!)
        requireBinding().followingLayout.isVisible = true
        bindFollow(user)
        val imageList = user.images
        imageAdapter.submitList(imageList)
        requireBinding().indicatorView.attach(requireBinding().imageRecyclerView, snapHelper)
        bindLive(profileRepository.liveComposite)
    }

    fun bindFollow(user: UserProfile) {
        val view = requireBinding().followingCountView
        val followerCount = user.followerCount
        // A null or zero count hides the view with isInvisible, which keeps its layout space,
        // unlike setting isVisible to false.
        if (followerCount != null && followerCount > 0) {
            view.isVisible = true
            view.text = NumberFormatter.formatCompact(followerCount)
        } else {
            view.isInvisible = true
        }
        requireBinding().followingButton.setFollowState(user)
        requireBinding().followingButton.setFollowingCallback(callback.showAnimListener)
    }

    fun bindLive(liveComposite: LiveComposite?) {
        // A non-null composite shows the layout and starts the animated live icon; create can
        // return null, hence the safe call on start.
        if (liveComposite != null) {
            requireBinding().liveLayout.isVisible = true
            val animatedDrawable =
                AnimatedVectorDrawableCompat.create(requireBinding().root.context, R.drawable.ic_live_animated_20)
            requireBinding().iconView.setImageDrawable(animatedDrawable)
            animatedDrawable?.start()
            requireBinding().liveLayout.setOnClickListener {
                callback.liveStateClickListener(liveComposite)
            }
        } else {
            // The null branch clears the click listener and stops a running animation before
            // dropping the drawable, so an earlier live state leaves no animation or tap handler
            // behind.
            requireBinding().liveLayout.isVisible = false
            requireBinding().liveLayout.setOnClickListener(null)
            val oldDrawable = requireBinding().iconView.drawable
            (oldDrawable as? AnimatedVectorDrawableCompat)?.stop()
            requireBinding().iconView.setImageDrawable(null)
        }
    }

    override fun bind(binding: FollowCardBinding, lifecycleOwner: LifecycleOwner) {
        super.bind(binding, lifecycleOwner)
        // Pages scroll horizontally; turning off change animations keeps updated items from
        // cross-fading in place.
        binding.imageRecyclerView.setLayoutManager(
            LinearLayoutManager(
                binding.imageRecyclerView.context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        )
        (binding.imageRecyclerView.itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false
        binding.imageRecyclerView.adapter = if (isPreview) previewAdapter else imageAdapter
        // The mask color's alpha is (255 * 0.1f).toInt(), which is 25 out of 255; the other two
        // arguments go to BackgroundDrawables.create as given.
        binding.maskView.background = BackgroundDrawables.create(
            ColorUtils.setAlphaComponent(-16777216, (255 * 0.1f).toInt()), 10, 80
        )
        // Attaching the snap helper makes a horizontal fling settle on a single page, which the
        // indicator tracks.
        snapHelper.attachToRecyclerView(binding.imageRecyclerView)
    }
}
