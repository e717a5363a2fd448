/*
 * Lets the user equip or unequip one entrance-effect decoration. newInstance stores the decoration
 * as JSON, plus its in-use flag, in the arguments. onViewCreated reads them back, fills the
 * preview and picks the button label. The button runs applyUsage with the flag inverted, and after
 * the request finishes, applyUsage posts a fragment result for SelvaViaAppearanceFragment and
 * dismisses the dialog.
 */
package app.decoration.appearance

import android.os.Bundle
import android.view.View
import androidx.core.text.bold
import androidx.core.text.buildSpannedString
import androidx.lifecycle.lifecycleScope
import app.decor.Decoration
import app.dialog2.BaseDialogPage
import app.dialog2.CoordinatorDialog
import app.flow.catchNetworkWithCallback
import app.session.UserSession
import app.support.viewBinding
import app.lanravel.real.R
import app.lanravel.real.databinding.DialogSelvaViaAppearanceUsingBinding
import app.lanravel.real.network.api.DecorationApi
import app.util.ToastUtils
import app.util3.formatDate
import com.alibaba.fastjson.JSON
import java.util.Date
import androidx.fragment.app.setFragmentResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.launch

class SelvaViaUsingDialog : BaseDialogPage(R.layout.dialog_self_decoration_appearance_using) {
    companion object {
        fun newInstance(
            decoration: Decoration,
            isUsing: Boolean
        ): SelvaViaUsingDialog {
            return SelvaViaUsingDialog().apply {
                arguments = Bundle().apply {
                    // onViewCreated parses this string back, and the result bundle reuses the same
                    // bundle_json key.
                    putString("bundle_json", JSON.toJSONString(decoration))
                    putBoolean("bundle_type", isUsing)
                }
            }
        }
    }

    private val binding by viewBinding(DialogSelvaViaAppearanceUsingBinding::bind)

    override fun createBuilder(): CoordinatorDialog.DialogConfig {
        return CoordinatorDialog.DialogConfig.DialogConfigBuilder()
            .build()
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onActionClick(isUsing: Boolean, decoration: Decoration, view: View) {
        // This inverts the flag, so an item already in use is unequipped and any other item is
        // equipped.
        applyUsage(!isUsing, decoration)
    }

    private fun applyUsage(use: Boolean, decoration: Decoration) {
        // The work is scoped to the view lifecycle, so the request is cancelled if the dialog's
        // view is destroyed first.
        viewLifecycleOwner.lifecycleScope.launch {
            flow {
                if (!use) {
                    // single() waits for exactly one value from the request flow and throws if the
                    // flow completes empty or emits more than one value.
                    DecorationApi.decorationNotUse("appearance_effect").single()
                } else {
                    DecorationApi.decorationUsing(
                        decoration.uuid,
                        "appearance_effect"
                    ).single()
                }
                // emit runs only after the awaited request returns, so the fragment result and
                // dismiss below always follow a completed request.
                emit(Unit)
            }.flowOn(Dispatchers.IO)
                .catchNetworkWithCallback { ToastUtils.showMessage(it) }
                .collect {
                    // The key and bundle layout must match SelvaViaAppearanceFragment's
                    // listener. Equip sends the decoration as JSON, and unequip sends an empty
                    // bundle, which clears the selection there.
                    if (use) {
                        this@SelvaViaUsingDialog.setFragmentResult("SelvaViaAppearanceUsingDialog.Key",
                            Bundle().also {
                                it.putString("bundle_json", JSON.toJSONString(decoration))
                            }
                        )
                    } else {
                        this@SelvaViaUsingDialog.setFragmentResult("SelvaViaAppearanceUsingDialog.Key",
                            Bundle()
                        )
                    }

                    dismiss()
                }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing or unparsable argument gives null, and so does having no logged-in user.
        // Either case closes the dialog before any view is bound.
        val decoration = runCatching {
            JSON.parseObject(requireArguments().getString("bundle_json"), Decoration::class.java)
        }.getOrNull()
        val user = UserSession.getInstance().currentUser
        if (decoration == null || user == null) {
            dismiss()
            return
        }
        val isUsing = requireArguments().getBoolean("bundle_type")
        binding.run {
            closeView.setOnClickListener { onCloseClick(it) }
            // The label and activated state follow isUsing: an item in use shows the unequip text,
            // and any other item shows the equip text.
            actionView.text = if (isUsing) "取消装备" else "立即装备"
            actionView.setActivated(isUsing)
            actionView.setOnClickListener { onActionClick(isUsing, decoration, it) }
            entranceView.bindView(user.name, user.avatarUuid, decoration.textBackgroundImageUuid)
            nameView.text = decoration.name
            val expirationTime = decoration.internalExpireTime
            // With no expiry time, the expire view keeps its layout text. Otherwise Date reads the
            // value as epoch milliseconds, and it is formatted with a year-month-day hour:minute
            // pattern.
            if (expirationTime != null) {
                expireView.text = buildSpannedString {
                    bold { append("有效期：") }
                    append(
                        Date(
                                expirationTime
                            ).formatDate("yyyy年MM月dd日 HH:mm"
                        )
                    )
                }
            }

            sceneView.text = buildSpannedString {
                bold { append("场景：") }
                append("进入其他房主语聊房时，展示尊贵排面")
            }
        }
    }
}
