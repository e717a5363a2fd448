/*
 * Shows one text-bubble decoration and lets the user equip or unequip it. The decoration JSON and
 * an "is using" flag come in through the arguments that newInstance writes, and onViewCreated
 * reads them back to fill in the image, title, expiry and scene text. Tapping the done button
 * calls DecorationApi off the main thread. On success the dialog posts a fragment result under
 * "SelvaViaTextBubbleUsingDialog.Key" and dismisses. On a network error it shows a toast and stays
 * open.
 */
package selvavia

import android.os.Bundle
import android.view.View
import androidx.core.text.bold
import androidx.core.text.buildSpannedString
import androidx.lifecycle.lifecycleScope
import app.decor.Decoration
import app.dialog2.BaseDialogPage
import app.dialog2.CoordinatorDialog
import app.flow.catchNetworkWithCallback
import app.image.WebUrlBuilder
import app.session.UserSession
import app.support.viewBinding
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
import app.lanravel.binding.ConfirmCardBinding
import java.util.Date

class SelvaViaTextBubbleUsingDialog : BaseDialogPage(R.layout.dialog_self_decoration_text_bubble_using) {

  private val binding by viewBinding(UsingDialogBindFunction)

  override fun createBuilder(): CoordinatorDialog.DialogConfig = CoordinatorDialog.DialogConfig.DialogConfigBuilder().build()

  object UsingDialogBindFunction : (View) -> ConfirmCardBinding {
    override fun invoke(root: View) = ConfirmCardBinding.bind(root)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // runCatching turns a missing or malformed JSON string into null, so the dialog closes without
    // rendering anything.
    val decoration = runCatching { JSON.parseObject(requireArguments().getString("bundle_json"), Decoration::class.java) }.getOrNull()
    val currentUser = UserSession.getInstance().currentUser
    if (decoration == null || currentUser == null) {
      dismiss()
      return
    }

    // True means this decoration is currently equipped, so the button offers to unequip it and is
    // shown in its activated state.
    val isUsing = requireArguments().getBoolean("bundle_type")
    binding.closeView.setOnClickListener { dismiss() }
    binding.doneView.run {
      text = if (isUsing) "取消装备" else "立即装备"
      isActivated = isUsing
      // The flag is inverted so a tap always requests the opposite of the current state.
      setOnClickListener { launchUpdate(!isUsing, decoration) }
    }

    val imageSize = DimensionUtils.dpToPxInt(80)
    binding.imageView.setImageURI(WebUrlBuilder.ImageUrlHelper.buildUrlForWidth(decoration.imageUuid, imageSize))
    binding.titleView.text = decoration.name
    // The expiry row is filled only when internalExpireTime is non-null; the value goes through
    // Date(Long), so it is epoch milliseconds.
    decoration.internalExpireTime?.let {
      binding.timeView.text = buildSpannedString {
        bold { append("有效期：") }
        append(Date(it).formatDate("yyyy年MM月dd日 HH:mm"))
      }
    }
    binding.descView.text = buildSpannedString {
      bold { append("场景：") }
      append("语聊房发送评论时，气泡展示在公屏区")
    }
  }

  /**
   * Launched in the view lifecycle scope, so the request is cancelled if the dialog's view is
   * destroyed first.
   */
  private fun launchUpdate(use: Boolean, decoration: Decoration) = viewLifecycleOwner.lifecycleScope.launch {

    flow {
      // Unequipping needs only the decoration type, while equipping also sends the decoration's
      // uuid.
      if (!use) {
        DecorationApi.decorationNotUse("text_bubble").single()
      } else {
        DecorationApi.decorationUsing(decoration.uuid, "text_bubble").single()
      }
      // Emitted only after single() returns, and single() throws unless the API flow yields
      // exactly one value.
      emit(Unit)
    }
        .flowOn(Dispatchers.IO)
        .catchNetworkWithCallback {
          ToastUtils.showMessage(it)
        }
        .collect {
          // Equipping returns the decoration as JSON, while unequipping returns an empty bundle
          // that the listener reads as "nothing equipped".
          if (use) {
            val result = Bundle().apply {
              putString("bundle_json", JSON.toJSONString(decoration))
            }
            this@SelvaViaTextBubbleUsingDialog.setFragmentResult("SelvaViaTextBubbleUsingDialog.Key", result)
          } else {
            this@SelvaViaTextBubbleUsingDialog.setFragmentResult("SelvaViaTextBubbleUsingDialog.Key", Bundle())
          }
          dismiss()
        }
  }

  companion object {

    /**
     * Writes the same "bundle_json" and "bundle_type" keys that onViewCreated reads back.
     */
    fun newInstance(decoration: Decoration, isUsing: Boolean): SelvaViaTextBubbleUsingDialog {
      return SelvaViaTextBubbleUsingDialog().apply {
        arguments = Bundle().apply {
          putString("bundle_json", JSON.toJSONString(decoration))
          putBoolean("bundle_type", isUsing)
        }
      }
    }
  }
}
