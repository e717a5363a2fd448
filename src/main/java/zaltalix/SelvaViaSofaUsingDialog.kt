/*
 * Shows a confirmation card for equipping or unequipping a sofa decoration. The factory stores the
 * decoration as JSON and an in-use flag in the arguments. onViewCreated rebuilds the decoration
 * from them and fills in the card, and the action button calls applyDecoration. That method calls
 * the decoration API on the IO dispatcher and updates the current user's sofa effect. It then
 * posts a fragment result under "SelvaViaSofaUsingDialog.Key" and dismisses, while errors caught
 * by the network handler are shown as a toast.
 */
package zaltalix

import android.os.Bundle
import android.view.View
import androidx.core.text.bold
import androidx.core.text.buildSpannedString
import androidx.lifecycle.lifecycleScope
import app.dialog2.BaseDialogPage
import app.dialog2.CoordinatorDialog
import app.decor.Decoration
import app.flow.catchNetworkWithCallback
import app.image.WebUrlBuilder.ImageUrlHelper
import app.session.UserSession
import app.support.viewBinding
import app.lanravel.binding.ConfirmCardBinding
import app.lanravel.real.R
import app.lanravel.real.network.api.DecorationApi
import app.util.ToastUtils
import app.util2.DimensionUtils
import app.util3.formatDate
import quavorix.AnimationDownloader
import androidx.fragment.app.setFragmentResult
import com.alibaba.fastjson.JSON
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.launch

class SelvaViaSofaUsingDialog : BaseDialogPage(R.layout.dialog_self_decoration_sofa_using) {
    companion object {
        /**
         * The flag says whether the decoration is already equipped; it picks the button label, its
         * activated state and which request the button sends.
         */
        fun newInstance(decoration: Decoration, isUsing: Boolean): SelvaViaSofaUsingDialog {
            val dialog = SelvaViaSofaUsingDialog()
            val bundle = Bundle().apply {
                putString("bundle_json", JSON.toJSONString(decoration))
                putBoolean("bundle_type", isUsing)
            }
            dialog.arguments = bundle
            return dialog
        }
    }

    val binding: ConfirmCardBinding by viewBinding(ConfirmCardBinding::bind)

    override fun createBuilder(): CoordinatorDialog.DialogConfig {
        val builder = CoordinatorDialog.DialogConfig.DialogConfigBuilder()
        return builder.build()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A parse failure becomes null, and with no decoration or no logged-in user the dialog
        // closes at once, so the code below can use both without null checks.
        val decoration = runCatching {
            JSON.parseObject(
                requireArguments().getString("bundle_json"),
                Decoration::class.java
            )
        }.getOrNull()
        val currentUser = UserSession.getInstance().currentUser
        if (decoration == null || currentUser == null) {
            dismiss()
            return
        }

        val isUsing = requireArguments().getBoolean("bundle_type")

        binding.closeView.setOnClickListener {
            dismiss()
        }
        binding.doneView.text = if (isUsing) "取消装备" else "立即装备"
        binding.doneView.isActivated = isUsing
        binding.doneView.setOnClickListener {
            // Passes the inverse of isUsing: an equipped sofa is unequipped, any other is
            // equipped.
            applyDecoration(!isUsing, decoration)
        }

        // The image URL asks for the pixel width of 80dp, for example 240 px on a 3x density
        // screen.
        val placeSize = DimensionUtils.dpToPxInt(80)
        binding.imageView.setImageURI(
            ImageUrlHelper.buildUrlForWidth(
                decoration.imageUuid,
                placeSize
            )
        )

        binding.titleView.text = decoration.name
        // With no expiry time the time view keeps whatever text the layout gives it.
        decoration.internalExpireTime?.let { internalExpireTime ->
            binding.timeView.text = buildSpannedString {
                bold {
                    append("有效期：")
                }
                append(Date(internalExpireTime).formatDate("yyyy年MM月dd日 HH:mm"))
            }
        }
        binding.descView.text = buildSpannedString {
            bold {
                append("场景：")
            }
            append("语聊房内上麦，沙发展示在麦位上")
        }
    }

    private fun applyDecoration(use: Boolean, decoration: Decoration) {
        viewLifecycleOwner.lifecycleScope.launch {
            flow {
                // Each API call is awaited with single() before the session user is changed, so
                // the local sofa effect is updated only after the request returns without
                // throwing; unequipping clears both the id and the animation URL.
                if (!use) {
                    DecorationApi.decorationNotUse("sofa").single()
                    UserSession.getInstance().currentUser?.setSofaEffect(
                        null, null
                    )
                } else {
                    DecorationApi.decorationUsing(decoration.uuid, "sofa").single()
                    UserSession.getInstance().currentUser?.setSofaEffect(
                        decoration.uuid, decoration.animationAssetUrl
                    )
                }
                emit(Unit)
            }.flowOn(Dispatchers.IO)
                .catchNetworkWithCallback {
                    ToastUtils.instance.showMessage(it)
                }.collect {
                    // Only equipping downloads the animation asset and returns the decoration as
                    // JSON; unequipping returns an empty bundle, which lets the listener tell the
                    // two results apart.
                    if (use) {
                        AnimationDownloader.download(decoration.animationAssetUrl)
                        this@SelvaViaSofaUsingDialog.setFragmentResult("SelvaViaSofaUsingDialog.Key",
                            Bundle().apply {
                                putString("bundle_json", JSON.toJSONString(decoration))
                            }
                        )
                    } else {
                        this@SelvaViaSofaUsingDialog.setFragmentResult("SelvaViaSofaUsingDialog.Key",
                            Bundle()
                        )
                    }
                    // Dismissal happens here, after the result is set, so the dialog closes only
                    // once a value has reached collect.
                    dismiss()
                }
        }
    }
}
