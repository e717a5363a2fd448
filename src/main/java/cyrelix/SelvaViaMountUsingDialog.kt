/*
 * Shows a confirmation card for equipping or unequipping a mount, based on the decoration JSON and
 * the isUsing flag passed to newInstance. The button label and activated state show the current
 * state. A tap sends the opposite request on Dispatchers.IO: decorationNotUse or decorationUsing.
 * Only after the request finishes does the dialog post its fragment result and dismiss.
 */
package cyrelix

import android.os.Bundle
import android.text.SpannedString
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.text.bold
import androidx.core.text.buildSpannedString
import androidx.lifecycle.lifecycleScope
import app.decor.Decoration
import app.dialog2.BaseDialogPage
import app.dialog2.CoordinatorDialog
import app.flow.catchNetworkWithCallback
import app.image.WebUrlBuilder
import app.support.viewBinding
import app.lanravel.binding.ConfirmCardBinding
import app.lanravel.real.R
import app.lanravel.real.network.api.DecorationApi
import app.util.ToastUtils
import app.util2.DimensionUtils
import app.util3.formatDate
import com.alibaba.fastjson.JSON
import androidx.fragment.app.setFragmentResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.launch
import java.util.Date

/**
 * Confirms equipping or unequipping a mount. The outcome goes back through FragmentResults under
 * "SelvaViaMountUsingDialog.Key".
 */
class SelvaViaMountUsingDialog : BaseDialogPage(R.layout.dialog_self_decoration_mount_using) {

    private val binding by viewBinding(ConfirmCardBinding::bind)

    companion object {
        fun newInstance(decoration: Decoration, isUsing: Boolean) =
            SelvaViaMountUsingDialog().apply {
                arguments = bundleOf(
                    "bundle_json" to JSON.toJSONString(decoration),
                    "bundle_type" to isUsing
                )
            }
    }

    override fun createBuilder(): CoordinatorDialog.DialogConfig =
        CoordinatorDialog.DialogConfig.DialogConfigBuilder()
            .build()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bad or missing JSON dismisses the dialog before any view is bound.
        val decoration =
            runCatching { JSON.parseObject(requireArguments().getString("bundle_json"), Decoration::class.java) }
                .getOrNull() ?: run {
                dismiss()
                return
            }
        // If the key is absent, getBoolean returns false, so the mount is treated as not equipped.
        val isUsing = requireArguments().getBoolean("bundle_type")

        binding.closeView.setOnClickListener(::onCloseClick)

        binding.doneView.text = if (isUsing) "取消装备" else "立即装备"
        // isActivated lets the button style differ between the equip and unequip states.
        binding.doneView.isActivated = isUsing
        binding.doneView.setOnClickListener { onUseClick(isUsing, decoration, it) }
        // The image is requested at a width of 110 dp converted to pixels.
        binding.imageView.setImageURI(
            WebUrlBuilder.ImageUrlHelper.buildUrlForWidth(decoration.imageUuid, DimensionUtils.dpToPxInt(110))
        )
        binding.titleView.text = decoration.name

        // The validity line is set only when an expiry exists, and the value is read as epoch
        // milliseconds.
        decoration.internalExpireTime?.let {
            binding.timeView.text = SpannedString(buildSpannedString {
                this.bold { append("有效期：") }
                append("${Date(it).formatDate("yyyy年MM月dd日 HH:mm")}")
            })
        }
        // The scene description is the same fixed text for every decoration.
        binding.descView.text = SpannedString(buildSpannedString {
            this.bold { append("场景：") }
            append("进入其他房主语聊房时，座驾酷炫跟随")
        })
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onUseClick(isUsing: Boolean, decoration: Decoration, view: View) {
        // Inverts the current state: when isUsing is true, toggleUsing(false) sends the unequip
        // request.
        toggleUsing(!isUsing, decoration)
    }

    private fun toggleUsing(use: Boolean, decoration: Decoration) {
        // The request runs in the view lifecycle scope, so it is cancelled if the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            flow {
                if (!use) {
                    // single() waits for exactly one response, so emit(Unit) runs only after the
                    // API call completes.
                    DecorationApi.decorationNotUse("mount").single()
                } else {
                    DecorationApi.decorationUsing(decoration.uuid, "mount").single()
                }
                emit(Unit)
            }.flowOn(Dispatchers.IO)
                .catchNetworkWithCallback {
                    // Errors handled by this operator are shown to the user as a toast.
                    ToastUtils.instance.showMessage(it)
                }.collect {
                    // Listeners tell the outcomes apart: an equip carries bundle_json, while an
                    // unequip sends an empty Bundle.
                    if (use) {
                        this@SelvaViaMountUsingDialog.setFragmentResult("SelvaViaMountUsingDialog.Key", bundleOf(
                                "bundle_json" to JSON.toJSONString(decoration)
                            )
                        )
                    } else {
                        this@SelvaViaMountUsingDialog.setFragmentResult("SelvaViaMountUsingDialog.Key", Bundle()
                        )
                    }

                    // The dialog dismisses only after the result has been delivered.
                    dismiss()
                }

        }
    }
}
