/*
 * Fills one user row: avatar and widget images sized to 56dp, a styled name, a formatted
 * description, and an action view whose label and activated state depend on whether the user's
 * secret is unlocked.
 */
package app.userlist2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.binding.NotifyUnlockedItemBinding
import app.util2.DimensionUtils
import app.image.WebUrlBuilder
import app.decor.UserProfile
import app.decor.UserFormatter
import app.util.AppUtils

class UserViewHolder(private val binding: NotifyUnlockedItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun create(parent: ViewGroup): UserViewHolder {
            val binding = NotifyUnlockedItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return UserViewHolder(binding)
        }
    }

    /**
     * Converted once per holder and reused on every bind for both avatar image requests.
     */
    private val avatarSize: Int = DimensionUtils.dpToPxInt(56)

    fun bind(
        user: UserProfile,
        onActionClickListener: (UserProfile) -> Unit,
    ) {
        // A null unlock flag counts as locked, which selects the unlock label and a deactivated
        // action view.
        val isUnlocked = user.isSecretUnlocked ?: false
        binding.avatarView.setImageURI(
            WebUrlBuilder.ImageUrlHelper.fillPattern(
                user.avatarUuid,
                avatarSize
            )
        )
        binding.avatarWidgetView.loadWidgetImage(user.effectWidget?.imageUuid, avatarSize)
        binding.nameView.text = AppUtils.buildUserNameSpan(
            user,
            binding.nameView.context,
            DimensionUtils.dpToPxInt(16)
        )
        binding.descView.text = UserFormatter.format(user)
        binding.actionView.apply {
            text = App.context.getString(
                if (isUnlocked) R.string.private_info
                else R.string.unlock
            )
            isActivated = isUnlocked
            // Each bind replaces the click listener, so a recycled holder reports the newly bound
            // user.
            setOnClickListener {
                onActionClickListener(user)
            }
        }
    }
}
