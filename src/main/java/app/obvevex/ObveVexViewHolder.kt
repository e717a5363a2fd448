/*
 * Draws one row with a circular avatar, a name, a description and an action button, and styles it
 * by two flags. The content is drawn blurred only when the model's isBlur is set and the row is
 * not first. In that case the avatar gets a blur postprocessor and the name and description are
 * doubled and drawn smaller. isBlur alone hides the action button and sends row clicks to
 * jumpToVipClickListener, so a blurred model at position 0 looks clear but still acts locked.
 * create inflates the binding without attaching it to the parent.
 */
package app.obvevex

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.real.ui.notify.follow.ObveVexPageFragment.ObveVexModel
import compat.ColorCompat
import com.facebook.drawee.generic.RoundingParams
import com.facebook.imagepipeline.request.ImageRequestBuilder
import app.lanravel.binding.ObveVexBinding
import app.badge2.ImageProcessors
import app.image.WebUrlBuilder.ImageUrlHelper
import app.util2.DimensionUtils
import app.decor.UserFormatter
import app.util.AppUtils

class ObveVexViewHolder(val binding: ObveVexBinding) :
    RecyclerView.ViewHolder(binding.root) {
    /**
     * Pixel size of 56dp, passed as the width when the avatar URL is built.
     */
    private val avatarSize = DimensionUtils.dpToPxInt(56)

    fun bind(model: ObveVexModel, isFirst: Boolean, callback: ObveVexAdapter.Callback) {
        val userProfile = model.userBean
        val isBlur = model.isBlur
        // Both flags must be exactly true, so a null flag counts as not mutual.
        val isMutual = userProfile.isFollowing == true && userProfile.isFollower == true
        // For example, isBlur true and isFirst true give false (drawn clear), while isBlur true
        // and isFirst false give true.
        val isBlurModel = isBlur && isFirst.not()
        binding.apply {
            avatarView.apply {
                // A new RoundingParams is made on each bind so a recycled row never keeps the
                // previous border. Mutual users get a 2dp accent border with 2dp padding, and
                // others get a 1px faded border.
                val avatarParams = RoundingParams.asCircle()
                if (isMutual) {
                    avatarParams.setBorder(ColorCompat.getColor(context, R.color.accent1_daynight), DimensionUtils.dpToPxInt(2).toFloat())
                    avatarParams.setPadding(DimensionUtils.dpToPxInt(2).toFloat())
                } else {
                    avatarParams.setBorder(ColorCompat.getColor(context, R.color.fade_black_10_daynight), 1f)
                }
                hierarchy.setRoundingParams(avatarParams)
                val url = ImageUrlHelper.buildUrlForWidth(userProfile.avatarUuid, avatarSize)
                // When no URL can be built for the avatar uuid, Uri.EMPTY is used as the request
                // source.
                val uri: Uri = if (url == null) Uri.EMPTY else Uri.parse(url)
                val requestBuilder = ImageRequestBuilder.newBuilderWithSource(uri)
                if (isBlurModel) {
                    requestBuilder.setPostprocessor(ImageProcessors.getBlurProcessor())
                } else {
                    requestBuilder.setPostprocessor(null)
                }
                setImageRequest(requestBuilder.build())
            }
            followMutualView.visibility = if (isMutual) View.VISIBLE else View.GONE
            nameView.apply {
                // In blur mode the name is the plain name repeated twice, for example "AnnAnn",
                // and not the styled span.
                val nameSpan = if (isBlurModel) {
                    val name = userProfile.name
                    "$name$name"
                } else {
                    AppUtils.buildUserNameSpan(userProfile, context, DimensionUtils.dpToPxInt(16))
                }
                text = nameSpan
                textSize = if (isBlurModel) 10f else 16f
                // isActivated is true only in blur mode, so any activated-state styling in the
                // layout applies just to blurred rows.
                isActivated = isBlurModel
            }
            descView.apply {
                val desc = if (isBlurModel) {
                    UserFormatter.formatDescription(userProfile) + UserFormatter.formatDescription(userProfile)
                } else {
                    UserFormatter.formatDescription(userProfile)
                }
                text = desc
                textSize = if (isBlurModel) 8f else 11f
                isActivated = isBlurModel
            }
            actionView.apply {
                // This tests isBlur rather than isBlurModel, so a blurred model at position 0 also
                // hides the button. INVISIBLE keeps its space, and clearing the listener stops a
                // recycled holder from firing the last row's action.
                if (isBlur) {
                    visibility = View.INVISIBLE
                    setOnClickListener(null)
                } else {
                    visibility = View.VISIBLE
                    // A null unlock flag counts as locked. The label switches between the
                    // private_info and unlock strings, and isActivated follows the same flag.
                    val isSecretUnLock = userProfile.isSecretUnlocked ?: false
                    text = if (isSecretUnLock) App.context
                        .getString(R.string.private_info) else App.context.getString(R.string.unlock)
                    isActivated = isSecretUnLock
                    setOnClickListener { callback.onActionClickListener(userProfile) }
                }
            }
            // isBlur is read when the click happens, not when the row is bound. Blurred rows go to
            // the VIP jump, and the others report their user.
            root.setOnClickListener { if (model.isBlur.not()) callback.onItemClickListener(model.userBean) else callback.jumpToVipClickListener() }
        }
    }

    companion object {
        fun create(parent: ViewGroup): ObveVexViewHolder {
            return ObveVexViewHolder(
                ObveVexBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }
}
