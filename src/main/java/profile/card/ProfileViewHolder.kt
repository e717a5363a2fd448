/*
 * Binds one recommended-profile page in a RecyclerView: a horizontal image carousel that snaps
 * page by page with an indicator, a name line with age and VIP badge, follower count and follow
 * button, a bulleted question that follows the image page, and dislike, chat and profile actions.
 * bind is the entry point; it sets margins and tracking, then runs bindName, bindFollow and
 * bindImages in turn. Each bind attaches a fresh ImagePageListener whose page callbacks count
 * viewed photos, prefetch the next image and rebind the question. One GestureDetector, built once,
 * gets the current profile through ProfileGestureListener.setData on every bind, so taps act on
 * the latest model.
 */
package profile.card

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.util.SparseIntArray
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.SimpleItemAnimator
import app.support.getDimensionPixelSize
import app.bitmap.codec.BackgroundDrawables
import app.bitmap.codec.clickWithTrigger
import app.decor.UserFormatter
import app.decor.UserProfile
import app.support.contextHelper
import app.format.NumberFormatter
import app.image.WebUrlBuilder
import app.session.UserSession
import app.lanravel.real.R
import app.lanravel.real.tools.track.TrackData
import app.util2.dpToPx
import app.util2.dpToPxInt
import app.util2.spToPxInt
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.drawee.backends.pipeline.Fresco
import app.lanravel.binding.ItemRecommendPageBinding
import live.ui.snap.SnapScrollListener
import recommend.UserFeedAdapter
import recommend.UserImageAdapter
import recommend2.RecommendModel
import textspan.BorderStyle
import text.BulletSpan2
import textspan.DrawableSpan
import track.FeedTracker
import zodiac.Zodiac
import java.util.Date

class ProfileViewHolder constructor(private val binding: ItemRecommendPageBinding) :
    RecyclerView.ViewHolder(binding.root) {
    /**
     * Created on first use and then kept for the life of the holder, so every rebind submits its
     * list to the same adapter.
     */
    private val adapter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { UserImageAdapter() }
    private val snapHelper = PagerSnapHelper()
    private var pageListener: ImagePageListener? = null
    /**
     * Base top inset; bind adds the status bar height to it. The nav bar offset below is the
     * bottom counterpart, to which bind adds the navigation bar height.
     */
    private val actionBarOffset = 15.dpToPxInt() +
            binding.root.context.getDimensionPixelSize(R.dimen.theme_actionbar_size)
    private val navBarOffset = 15.dpToPxInt() +
            binding.root.context.getDimensionPixelSize(R.dimen.home_navigation_bar_height)
    private val bulletGap = 5.dpToPxInt()
    private val gestureListener = ProfileGestureListener()
    /**
     * Read again at every bind, so prefetch URLs use the current screen width.
     */
    private var imageWidth: Int = binding.root.context.contextHelper().screenWidth
    private var gestureDetector: GestureDetector

    init {
        binding.maskView.background = BackgroundDrawables.create(ColorUtils.setAlphaComponent(Color.BLACK, 204), 10, 80)
        binding.imageRecyclerView.run {
            layoutManager = LinearLayoutManager(this.context, RecyclerView.HORIZONTAL, false)
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            adapter = this@ProfileViewHolder.adapter
        }
        snapHelper.attachToRecyclerView(binding.imageRecyclerView)
        gestureDetector = GestureDetector(binding.root.context, gestureListener)
        // The listener returns false, so the detector only watches the touches and the
        // RecyclerView still gets them for scrolling and snapping.
        binding.imageRecyclerView.setOnTouchListener { _, event ->
            gestureDetector.onTouchEvent(event)
            false
        }
    }

    /**
     * Keys are page positions, so returning to a page does not raise the count: visiting pages 0,
     * 1, 0 leaves size 2. The array belongs to one ImagePageListener, so it starts empty for each
     * bound model.
     */
    private fun onImageViewed(viewedArray: SparseIntArray, pos: Int) {
        viewedArray.put(pos, pos)
        binding.trackEventView.putEventValue("photo_view_count", viewedArray.size())
    }

    // Warms the cache with the image after the current one
    private fun prefetchNextImage(recommend: RecommendModel, pos: Int) {
        // On the last page pos + 1 is out of range, getOrNull gives null and nothing is fetched.
        val uuid = recommend.user.images.getOrNull(pos + 1)?.uuid ?: return
        val width = imageWidth
        // A width of zero or less cannot build a sized URL, so no prefetch is made.
        if (width <= 0) {
            return
        }
        val uri = WebUrlBuilder.ImageUrlHelper.buildUrlForWidth(uuid, width) ?: return
        val request = ImageRequest.fromUri(uri)
        Fresco.getImagePipeline().prefetchToDiskCache(request, null)
    }

    fun bindFollow(user: UserProfile, showAnimCallback: () -> Unit) {
        binding.followerCountView.run {
            val followerCount = user.followerCount
            // The count shows only when it is above zero and the profile is not the signed-in
            // user; otherwise the view is made INVISIBLE rather than GONE, so it keeps its space
            // in the layout.
            if (followerCount != null && followerCount > 0L) {
                if (UserSession.getInstance().currentUser?.uuid != user.uuid) {
                    isVisible = true
                    text = NumberFormatter.formatCompact(followerCount)
                } else {
                    isInvisible = true
                }
            } else {
                isInvisible = true
            }
        }
        binding.followingView.run {
            // The follow callback is replaced on every bind, so the animation goes to the current
            // caller.
            setFollowState(user)
            setFollowingCallback {
                showAnimCallback()
            }
        }
    }

    private fun bindImages(recommend: RecommendModel) {
        // pageListener still refers to the listener built for the previously bound model. It is
        // only reassigned when the new model has images.
        pageListener?.let {
            binding.imageRecyclerView.removeOnScrollListener(it)
        }
        val images = recommend.user.images
        // Page callbacks are attached only when images exist, with or without questions: they
        // count the photos viewed, prefetch the next one and show the question of each page.
        if (!images.isNullOrEmpty()) {
            val listener = ImagePageListener(recommend)
            binding.imageRecyclerView.addOnScrollListener(listener)
            pageListener = listener
        }
        adapter.submitList(recommend.user.images)
        // A recycled holder may still be scrolled to an older page, so the list returns to the
        // first image.
        binding.imageRecyclerView.smoothScrollToPosition(0)
        binding.indicatorView.attach(binding.imageRecyclerView, snapHelper)
        // The indicator and question are set to page 0 directly, because the page listener does
        // not report the first page on its own.
        binding.indicatorView.setCurrentItem(0)
        bindQuestion(recommend, 0)
    }

    private fun bindName(profile: UserProfile) {
        val text = binding.nameView
        val string = SpannableStringBuilder().apply {
            append(profile.name)
            profile.birthday?.let(::Date)?.let { birthday ->
                append(" ")
                val span = BorderStyle(
                    BorderStyle.TextStyleConfig.TextStyleBuilder()
                        .withTextSize(18.spToPxInt())
                        .withTextColor(0xCCFFFFFF.toInt())
                        .withTypeface(ResourcesCompat.getFont(text.context, R.font.montserrat_medium))
                        .build()
                )
                // The span starts after the separating space, so only the age text gets the
                // smaller size, colour and font.
                val start = length
                append(Zodiac.getAge(birthday))
                setSpan(span, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            if (profile.isVip()) {
                val drawable = ContextCompat.getDrawable(text.context, R.drawable.ic_user_vip)
                if (drawable != null) {
                    // The drawable span is placed over a single placeholder space added after a
                    // separating space, and its bounds are fixed at 20dp square.
                    append(" ")
                    drawable.setBounds(0, 0, 20.dpToPxInt(), 20.dpToPxInt())
                    val span = DrawableSpan(drawable)
                    val start = length
                    append(" ")
                    setSpan(span, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
        }
        text.text = SpannedString(string)
        // The full-width space passed here is the separator handed to formatInfo.
        binding.infoView.text = UserFormatter.formatInfo(profile, "　")
        // A null isVerified counts as not verified.
        binding.nameVerifyLayout.isVisible = profile.isVerified == true
    }

    private fun bindQuestion(recommend: RecommendModel, pos: Int) {
        val questions = recommend.questions
        if (!questions.isNullOrEmpty()) {
            binding.questionView.isVisible = true
            // Pages past the end of the question list wrap around: with 3 questions, page 4 uses 4
            // % 3 = 1, the second question.
            val questionText = if (pos < questions.size) {
                questions[pos].description
            } else {
                val realPos = pos % questions.size
                questions[realPos].description
            }
            // requireNotNull throws if the bullet drawable cannot be loaded.
            val drawable = requireNotNull(
                ContextCompat.getDrawable(
                    binding.questionView.context,
                    R.drawable.ic_feed_question_bullet
                )
            )
            // The bullet span sits on an empty range at the very start, ahead of the question
            // text, with bulletGap passed as its spacing.
            binding.questionView.text = SpannableStringBuilder().apply {
                val span = BulletSpan2(drawable, bulletGap)
                val start = length
                append("")
                setSpan(span, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                append(questionText)
            }.let { SpannedString(it) }
        } else {
            // The text is cleared as well, so a recycled holder shows no leftover question.
            binding.questionView.isVisible = false
            binding.questionView.text = ""
        }
    }

    fun bind(
        model: RecommendModel,
        callback: UserFeedAdapter.Callback,
        trackData: TrackData,
        statusBarHeight: Int,
        navigationBarHeight: Int
    ) {
        imageWidth = binding.root.context.contextHelper().screenWidth
        val layoutParams = binding.contentLayout.layoutParams as ViewGroup.MarginLayoutParams
        // Margins are only updated when they differ from the wanted values, so rebinding with the
        // same insets does not request a new layout. For example, with actionBarOffset 71 and
        // statusBarHeight 24, topMargin must equal 95.
        if (layoutParams.topMargin != actionBarOffset + statusBarHeight ||
            layoutParams.bottomMargin != navBarOffset + navigationBarHeight
        ) {
            binding.contentLayout.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = statusBarHeight + actionBarOffset
                bottomMargin = navigationBarHeight + navBarOffset
            }
        }
        val profile = model.user
        binding.followingView.setTrackData(trackData)
        binding.trackEventView.run {
            // putUser runs before the exposure event, so the event carries this profile.
            trackData.putUser(profile)
            FeedTracker.trackFeedExposure(this, trackData)
        }
        // The detector made in init is reused, so each bind must hand it the current profile,
        // tracking data and callback.
        gestureListener.setData(profile, trackData, callback)
        // A missing colour falls back to the default hex value. A malformed one, such as "ZZ"
        // giving "#ZZ", makes parseColor throw; runCatching catches that and uses the same
        // default.
        val color = "#${profile.dominantColor ?: "6B8D7C"}"
        binding.root.setBackgroundColor(runCatching { Color.parseColor(color) }.getOrDefault(Color.parseColor("#6B8D7C")))
        bindName(profile)
        bindFollow(profile, callback.showFollowAnim)
        bindImages(model)

        // Click handlers are set again on every bind so they capture this profile and trackData,
        // not those of an earlier model.
        binding.dislikeView.clickWithTrigger {
            FeedTracker.trackFeedDislike(trackData)
            callback.dislikeClickListener.invoke(profile)
        }
        binding.messageView.clickWithTrigger {
            FeedTracker.trackFeedChat(trackData)
            callback.chatClickListener.invoke(profile)
        }
    }

    /**
     * One instance per bound model; bindImages removes the previous one from the RecyclerView
     * before adding a new one.
     */
    private inner class ImagePageListener constructor(private val recommend: RecommendModel) :
        SnapScrollListener() {
        private val viewedArray = SparseIntArray()

        override fun onPageSelected(pos: Int) {
            onImageViewed(viewedArray, pos)
            prefetchNextImage(recommend, pos)
            bindQuestion(recommend, pos)
        }
    }

    private inner class ProfileGestureListener : GestureDetector.SimpleOnGestureListener() {
        private var callback: UserFeedAdapter.Callback? = null
        private var user: UserProfile? = null
        private var trackData: TrackData? = null
        /**
         * Called from bind before any tap can reach the detector for the new model.
         */
        fun setData(
            user: UserProfile,
            trackData: TrackData,
            callback: UserFeedAdapter.Callback
        ) {
            this.user = user
            this.trackData = trackData
            this.callback = callback
        }

        /**
         * Before setData has run, a tap returns false and does nothing. Because this waits for the
         * double-tap timeout, a double tap never also opens the profile.
         */
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            val user = this.user ?: return false
            val callback = this.callback ?: return false
            trackData?.let(FeedTracker::trackFeedClick)
            callback.profileClickListener.invoke(user)
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            // A double tap clicks the follow view only when it is not activated; when it is, the
            // tap is still consumed but changes nothing.
            if (!binding.followingView.isActivated) {
                binding.followingView.performClick()
            }
            return true
        }
    }

    companion object {
        /**
         * Inflated with attachToParent false, since the RecyclerView adds the item view itself.
         */
        fun create(parent: ViewGroup) = ProfileViewHolder(
            ItemRecommendPageBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }
}
