/*
 * Fills one user row with an avatar, an avatar widget overlay, a styled name, a description and a
 * report button. bind sets every one of these on each call, so a recycled view shows only the new
 * user's data.
 */
package user

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.decor.UserFormatter
import app.decor.UserProfile
import app.image.WebUrlBuilder
import app.util.AppUtils
import app.util2.DimensionUtils
import app.lanravel.binding.NotifyQuestionPageBinding

class UserViewHolder(private val binding: NotifyQuestionPageBinding) :
    RecyclerView.ViewHolder(binding.root) {
    private val avatarSize = DimensionUtils.dpToPxInt(56)

    fun bind(user: UserProfile, onViewReportClickListener: (String) -> Unit) {
        binding.avatarView.setImageURI(
            WebUrlBuilder.ImageUrlHelper.buildUrlForWidth(
                user.avatarUuid, avatarSize
            )
        )

        // The widget image is requested at the same 56 dp pixel size as the avatar; a user without
        // effectWidget yields a null image id here.
        binding.avatarWidgetView.loadWidgetImage(user.effectWidget?.imageUuid, avatarSize)

        binding.nameView.text = AppUtils.buildUserNameSpan(user, binding.nameView.context, DimensionUtils.dpToPxInt(16))
        binding.descView.text = UserFormatter.formatDescription(user)


        // The report listener hands back only the user's uuid, not the whole profile.
        binding.reportButton.setOnClickListener {
            onViewReportClickListener(user.uuid)
        }
    }

    companion object {
        fun create(parent: ViewGroup): UserViewHolder {
            return UserViewHolder(
                NotifyQuestionPageBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
        }
    }
}
