/*
 * Shows a dialog that previews an avatar decoration over the signed-in user's avatar and lets them
 * equip or unequip it. The factory serializes the decoration and its in-use flag into the
 * arguments, and onViewCreated reads them back to fill the views. The action button sends the
 * matching API call, reloads the login user into UserSession, reports the outcome through a
 * fragment result under RESULT_KEY, and then dismisses.
 */
package norsalio

import android.os.Bundle
import android.view.View
import app.decor.Decoration
import app.dialog2.BaseDialogPage
import app.dialog2.CoordinatorDialog.DialogConfig
import app.flow.catchNetworkWithCallback
import app.image.WebUrlBuilder.ImageUrlHelper
import app.session.UserSession
import app.support.viewBinding
import app.lanravel.real.R
import app.lanravel.binding.AvatarDialogBinding
import app.lanravel.real.network.api.DecorationApi
import app.lanravel.real.network.api.UserApi
import app.util.ToastUtils
import app.util2.dpToPxInt
import app.util3.formatDate
import androidx.core.text.bold
import androidx.core.text.buildSpannedString
import androidx.lifecycle.lifecycleScope
import com.alibaba.fastjson.JSON
import androidx.fragment.app.setFragmentResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.launch
import java.util.Date

class SelvaViaAvatarUsingDialog : BaseDialogPage(R.layout.dialog_self_decoration_avatar_using) {

    val binding by viewBinding(AvatarDialogBinding::bind)

    override fun createBuilder(): DialogConfig {
        return DialogConfig.DialogConfigBuilder()
            .build()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing or malformed JSON argument gives null here instead of throwing, so the dialog
        // closes below rather than crashing.
        val decoration = runCatching {
            JSON.parseObject(requireArguments().getString(BUNDLE_JSON), Decoration::class.java)
        }.getOrNull()
        val user = UserSession.getInstance().currentUser
        // Returns before any listener is attached, so a dialog without a decoration or a signed-in
        // user cannot trigger an API call.
        if (decoration == null || user == null) {
            return dismiss()
        }
        // True when the decoration is already in use, as passed to newInstance as isUsing; it
        // picks the button label, activated state and action.
        val type = requireArguments().getBoolean(BUNDLE_TYPE)
        binding.close.setOnClickListener(::dismissOnClick)
        binding.done.text = if (type) "取消装备" else "立即装备"
        binding.done.isActivated = type
        binding.done.setOnClickListener { applyOnClick(type, decoration, it) }
        // Both the avatar image URL and the widget overlay use this one 80dp pixel size, so they
        // line up.
        val size = 80.dpToPxInt()
        binding.avatar.setImageURI(ImageUrlHelper.buildUrlForWidth(user.avatarUuid, size))
        binding.avatarWidget.loadWidgetImage(decoration.imageUuid, size)
        binding.title.text = decoration.name
        val expire = decoration.internalExpireTime
        // With no expiry time, the time view keeps whatever its layout sets.
        if (expire != null) {
            binding.time.text = buildSpannedString {
                bold { append("有效期：") }
                // The expiry value is converted to a Long and used as epoch milliseconds.
                append(Date(expire.toLong()).formatDate("yyyy年MM月dd日 HH:mm"))
            }
        }
        binding.desc.text = buildSpannedString {
            bold { append("场景：") }
            append("在语聊房、消息等页面，展示在头像上")
        }
    }

    private fun dismissOnClick(view: View) {
        dismiss()
    }

    private fun applyOnClick(type: Boolean, decoration: Decoration, view: View) {
        // Inverts the in-use flag, so an in-use decoration is unequipped and an unused one is
        // equipped.
        applyDecoration(!type, decoration)
    }

    private fun applyDecoration(type: Boolean, decoration: Decoration) {
        // The view lifecycle scope cancels this request if the dialog's view is destroyed before
        // it finishes.
        viewLifecycleOwner.lifecycleScope.launch {
            flow {
                if (type) {
                    DecorationApi.decorationUsing(
                        decoration.uuid,
                        "avatar_widget"
                    ).single()
                } else {
                    DecorationApi.decorationNotUse(
                        "avatar_widget"
                    ).single()
                }
                // Stops before the profile reload if the coroutine was cancelled after the equip
                // call returned.
                currentCoroutineContext().ensureActive()
                // Reloads the user so the session holds the decoration state the server just
                // changed.
                val userProfile = UserApi.getLoginUserInfo().single()
                UserSession.getInstance().saveUser(userProfile)
                emit(Unit)
            }.flowOn(Dispatchers.IO)
                .catchNetworkWithCallback {
                    ToastUtils.showMessage(it)
                }
                .collect {
                    // Listeners can tell the outcomes apart: equipping puts the decoration's JSON
                    // under BUNDLE_JSON, and unequipping sends an empty Bundle.
                    if (type) {
                        val data = Bundle().also {
                            it.putString(BUNDLE_JSON, JSON.toJSONString(decoration))
                        }
                        this@SelvaViaAvatarUsingDialog.setFragmentResult(
                            RESULT_KEY,
                            data
                        )
                    } else {
                        this@SelvaViaAvatarUsingDialog.setFragmentResult(
                            RESULT_KEY,
                            Bundle()
                        )
                    }
                    dismiss()
                }
        }
    }

    companion object Factory {
        fun newInstance(decoration: Decoration, isUsing: Boolean): SelvaViaAvatarUsingDialog {
            return SelvaViaAvatarUsingDialog().apply {
                arguments = Bundle().also {
                    it.putString(BUNDLE_JSON, JSON.toJSONString(decoration))
                    it.putBoolean(BUNDLE_TYPE, isUsing)
                }
            }
        }

        const val BUNDLE_JSON = "bundle_json"
        const val BUNDLE_TYPE = "bundle_type"
        const val RESULT_KEY = "SelvaViaAvatarUsingDialog.Key"
    }
}
