/*
 * Shows one guard-mount decoration and lets the user equip it or take it off. newInstance puts the
 * decoration, serialized to JSON, and its equipped flag into the arguments. onViewCreated reads
 * them back, fills in the image, name, expiry and scene text, and wires up the two buttons. The
 * action button sends the request on the IO dispatcher. On success it posts a fragment result
 * under KEY and then dismisses the dialog.
 */
package mimeno

import android.os.Bundle
import android.view.View
import androidx.core.text.bold
import androidx.core.text.buildSpannedString
import androidx.lifecycle.lifecycleScope
import app.lanravel.real.R
import app.lanravel.binding.ConfirmCardBinding
import app.lanravel.real.network.api.DecorationApi
import com.alibaba.fastjson.JSON
import app.util3.formatDate
import app.decor.Decoration
import app.dialog2.BaseDialogPage
import app.dialog2.CoordinatorDialog
import app.util2.DimensionUtils
import app.flow.catchNetworkWithCallback
import app.image.WebUrlBuilder.ImageUrlHelper
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.launch
import androidx.fragment.app.setFragmentResult
import app.session.UserSession
import app.support.viewBinding
import app.util.ToastUtils

/**
 * 查看守护座驾并装备或取消装备的弹框
 */
class SelvaViaGuardUsingDialog:
    BaseDialogPage(R.layout.dialog_self_decoration_guard_using) {

    companion object {
        /**
         * The decoration is stored under "bundle_json" and isUsing under "bundle_type";
         * onViewCreated reads the same keys, so these must change together.
         */
        fun newInstance(decoration: Decoration, isUsing: Boolean): SelvaViaGuardUsingDialog {
            val fragment = SelvaViaGuardUsingDialog()
            val bundle = Bundle()
            bundle.putString("bundle_json", JSON.toJSONString(decoration))
            bundle.putBoolean("bundle_type", isUsing)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Result key; after equipping, the bundle carries the decoration JSON under "bundle_json",
         * and after unequipping it is empty, so listeners tell the cases apart by that key.
         */
        const val KEY = "SelvaViaGuardUsingDialog.Key"
    }

    override fun createBuilder(): CoordinatorDialog.DialogConfig {
        return CoordinatorDialog.DialogConfig.DialogConfigBuilder()
            .build()
    }

    public val binding by viewBinding(ConfirmCardBinding::bind)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // runCatching turns a missing or malformed argument into null, which leads to the dismiss
        // below rather than a crash.
        val decoration =
            kotlin.runCatching {
                JSON.parseObject(requireArguments().getString("bundle_json"), Decoration::class.java)
            }.getOrNull()
        val currentUser = UserSession.instance.currentUser
        // With no decoration or no logged-in user there is nothing to show, and return keeps the
        // view setup below from running.
        if (decoration == null || currentUser == null) {
            dismiss()
            return
        }
        val isUsing = requireArguments().getBoolean("bundle_type")
        binding.closeView.setOnClickListener { onCloseClick(it) }
        binding.doneView.text = if (isUsing) "取消装备" else "立即装备"
        // The activated state follows the equipped flag, so an equipped item shows 取消装备 in its
        // activated look.
        binding.doneView.isActivated = isUsing
        binding.doneView.setOnClickListener { onActionClick(isUsing, decoration, it) }
        // The image is requested at the pixel width of 110 dp.
        val imgwidth = DimensionUtils.dpToPxInt(110)
        binding.imageView.setImageURI(ImageUrlHelper.buildUrlForWidth(decoration.imageUuid, imgwidth))
        binding.titleView.text = decoration.name
        // Only set when an expiry exists; the value is used as epoch milliseconds through
        // Date(Long).
        decoration.internalExpireTime?.let { internalExpireTime ->
            binding.timeView.text = buildSpannedString {
                bold { append("有效期：") }
                append(Date(internalExpireTime).formatDate("yyyy年MM月dd日 HH:mm"))
            }
        }
        binding.descView.text = buildSpannedString {
            bold { append("场景：") }
            append("进入其他房主语聊房时，座驾酷炫跟随")
        }
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onActionClick(using: Boolean, decoration: Decoration, view: View) {
        // The button toggles the state: an equipped decoration (using = true) gets unequipped, and
        // an unequipped one gets equipped.
        val use = !using
        applyDecoration(use, decoration)
    }

    private fun applyDecoration(use: Boolean, decoration: Decoration) {
        // Scoped to the view lifecycle, so the request is cancelled when the dialog's view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            flow {
                if (!use) {
                    // Unequipping sends only the slot name, while equipping also sends the
                    // decoration uuid; single() waits for the one response value.
                    DecorationApi.decorationNotUse("user_guard_mount").single()
                } else {
                    DecorationApi.decorationUsing(decoration.uuid, "user_guard_mount").single()
                }
                // Unit is emitted only after the call returns without throwing, so the collect
                // block runs only on success.
                emit(Unit)
            }.flowOn(Dispatchers.IO)
                .catchNetworkWithCallback {
                    ToastUtils.showMessage(it)
                }
                .collect {
                    if (use) {
                        this@SelvaViaGuardUsingDialog.setFragmentResult(KEY,
                            Bundle().apply {
                                putString("bundle_json", JSON.toJSONString(decoration))
                            }
                        )
                    } else {
                        this@SelvaViaGuardUsingDialog.setFragmentResult(KEY,
                            Bundle()
                        )
                    }
                    // Dismissed only after the result has been set, so the listener receives it.
                    dismiss()
                }
        }
    }

}
