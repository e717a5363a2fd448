/*
 * Drives the message-detail title card. bindUser shows or hides the avatar, title, subtitle and
 * more button together depending on whether a user is given, then fills them from that profile and
 * styles official accounts differently. bind wires the more and cancel buttons to the
 * ToolbarCallback, while bindUser rewires the avatar click on every call.
 */
package app.lanravel.real.ui.message.detail.component

import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import app.lanravel.real.R
import app.lanravel.real.ui.base.BaseContract
import androidx.core.content.ContextCompat
import app.lanravel.binding.TitleCardBinding
import app.image.WebUrlBuilder.ImageUrlHelper
import app.util2.dpToPxInt
import app.decor.UserProfile
import app.decor.UserFormatter

class MessageDetailToolbarComponent(private val callback: ToolbarCallback) :
    BaseContract.ComponentBinding<TitleCardBinding>() {
    private val avatarSize = 40.dpToPxInt()

    /**
     * A null user hides all four views and returns early. A non-null user first makes all four
     * visible, and the more button is then hidden again for official accounts.
     */
    fun bindUser(user: UserProfile?) {
        if (user == null) {
            requireBinding().avatarView.isVisible = false
            requireBinding().titleView.isVisible = false
            requireBinding().subtitleView.isVisible = false
            requireBinding().moreView.isVisible = false
            return
        } else {
            requireBinding().avatarView.isVisible = true
            requireBinding().titleView.isVisible = true
            requireBinding().subtitleView.isVisible = true
            requireBinding().moreView.isVisible = true
        }

        // The image URL is built for avatarSize, which is 40 dp converted to pixels once when the
        // component is constructed.
        requireBinding().avatarView.setImageURI(
            ImageUrlHelper.buildUrlForWidth(user.avatarUuid, avatarSize)
        )
        requireBinding().titleView.apply {
            text = user.name
            setTextColor(ContextCompat.getColor(context, if (user.isOfficial()) R.color.accent1_daynight else R.color.theme_text_90))
        }
        // Official accounts show their description as the subtitle, and other users get a line
        // built by UserFormatter.formatInfo.
        requireBinding().subtitleView.text =
            if (user.isOfficial()) user.description else UserFormatter.formatInfo(user, "　")
        requireBinding().moreView.isVisible = !user.isOfficial()
        // The listener is replaced on each call, so a click always reports the most recently bound
        // user.
        requireBinding().avatarView.setOnClickListener {
            callback.profileClickListener(user)
        }
    }

    /**
     * The more and cancel listeners are attached only here, once per binding, not per user.
     */
    override fun bind(binding: TitleCardBinding, lifecycleOwner: LifecycleOwner) {
        super.bind(binding, lifecycleOwner)
        binding.moreView.setOnClickListener {
            callback.moreClickListener(it)
        }
        binding.cancelView.setOnClickListener {
            callback.cancelClickListener()
        }
    }

    interface ToolbarCallback {
        val cancelClickListener: () -> Unit
        val moreClickListener: (View) -> Unit
        val profileClickListener: (UserProfile) -> Unit
    }
}
