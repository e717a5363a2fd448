/*
 * Lets the user type a custom gift count and returns it through the fragment result API. On
 * creation the text field gets focus and the keyboard opens. Done validates the number; only a
 * valid count is sent under the request key, and then the dialog closes. Cancel closes without
 * sending a result.
 */
package app.live.gift

import android.os.Bundle
import android.view.View
import app.bitmap.codec.showKeyboard
import app.dialog2.BaseDialogPage
import app.dialog2.CoordinatorDialog
import app.support.viewBinding
import app.lanravel.real.R
import app.util.ToastUtils
import androidx.fragment.app.setFragmentResult
import app.lanravel.binding.TextEditDialogBinding

class GiftCountCustomizeDialog : BaseDialogPage(R.layout.dialog_live_gift_count_customize) {

    companion object Companion {

    }


    val binding by viewBinding(TextEditDialogBinding::bind)
    override fun createBuilder(): CoordinatorDialog.DialogConfig {
       val builder = CoordinatorDialog.DialogConfig.DialogConfigBuilder().build()
        return builder
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val editText = binding.editText
        editText.requestFocus()
        val dialog = requireDialog()
        editText.showKeyboard(dialog.window)

        binding.cancelButton.setOnClickListener {
            dismiss()
        }

        binding.doneButton.setOnClickListener {
            val editText = binding.editText
            val text = editText.text?.trim()?.toString() ?: ""
            // Empty, non-numeric or out-of-Int input parses to null and becomes 0, so the first
            // check rejects it. For example, " 520 " is trimmed to 520 and passes, while "2000"
            // fails the 1314 limit.
            val count = text.toIntOrNull() ?: 0
            if (count <= 0) {
                ToastUtils.showMessage("请输入正确的礼物数量哦")
                return@setOnClickListener
            }
            if (count > 1314) {
                ToastUtils.showMessage("礼物数最多1314个哦")
                return@setOnClickListener
            }
            val resultBundle = Bundle().apply {
                putInt("bundle_count", count)
            }
            // The receiver must listen on this exact request key and read the count from
            // "bundle_count".
            this.setFragmentResult("LiveGiftCountCustomizeDialog.request_key", resultBundle)
           dismiss()
        }
        }

}
