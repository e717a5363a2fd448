/*
 * Collects a redeem code in a dialog page, optionally prefilled from the arguments, and submits it
 * through UserApi. A text watcher keeps the done button enabled only while the trimmed input is
 * non-empty. The keyboard's Done action is routed through that button. Submitting swaps the button
 * for a loading view and collects the request flow on IO within the view's lifecycle. A failure
 * shows a toast and restores the button; success shows a message, sends an empty fragment result
 * under "VipRedeemCodeDialog.Key" and dismisses.
 */
package vip2

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.lanravel.real.R
import app.lanravel.binding.EditTitleDialogBinding
import app.lanravel.real.network.api.UserApi
import app.compat.emptyBundle
import app.dialog2.BaseDialogPage
import app.dialog2.CoordinatorDialog
import androidx.fragment.app.setFragmentResult
import app.bitmap.codec.showKeyboard
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import app.flow.catchNetworkWithCallback
import app.popup.ToastManager
import app.util.ToastUtils
import app.support.viewBinding

class VipRedeemCodeDialog : BaseDialogPage(R.layout.dialog_vip_redeem_code) {

    companion object {

        /**
         * A null code is stored as null; onViewCreated treats null and empty alike and leaves the
         * field blank.
         */
        fun newInstance(redeemCode: String? = null): VipRedeemCodeDialog {
            return VipRedeemCodeDialog().apply {
                arguments = Bundle().also {
                    it.putString(KEY_CODE, redeemCode)
                }
            }
        }

        private const val KEY_CODE = "bundle_code"
    }

    /* binding */

    private object RedeemCodeBindingFunction : (View) -> EditTitleDialogBinding {

        override fun invoke(view: View): EditTitleDialogBinding {
            return EditTitleDialogBinding.bind(view)
        }
    }

    private val bindingDelegate = viewBinding(RedeemCodeBindingFunction)

    private val binding: EditTitleDialogBinding by bindingDelegate

    /* lifecycle */

    override fun onWindowCreated(window: Window) {
        // Resizing the window for the soft keyboard keeps the input and buttons above it.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.editTextView.showKeyboard(requireDialog().window)
        binding.editTextView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Whitespace-only input such as "  " trims to empty and disables the button, while
                // " AB12 " enables it.
                binding.doneView.isEnabled = ((s ?: "").trim()).isNotEmpty()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        binding.editTextView.setOnEditorActionListener(::onDoneEditorAction)

        binding.doneView.setOnClickListener(::onSubmitClick)
        binding.closeView.setOnClickListener(::onCloseClick)

        // The prefill runs after the watcher is attached, so setText also updates the done
        // button's enabled state.
        val code = requireArguments().getString(KEY_CODE)
        if (!code.isNullOrEmpty()) {
            binding.editTextView.setText(code)
        }
    }

    override fun createBuilder(): CoordinatorDialog.DialogConfig {
        return CoordinatorDialog.DialogConfig.DialogConfigBuilder().build()
    }


    /* action */

    private fun onDoneEditorAction(v: TextView, actionId: Int, evt: KeyEvent?): Boolean {
        // Returning true consumes Done; any other action returns false and is left to default
        // handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            binding.doneView.performClick()
            return true
        }
        return false
    }

    private fun onSubmitClick(view: View) {
        // A null text falls back to an empty string; surrounding spaces are removed before
        // submitting.
        val redeemCode = binding.editTextView.text?.trim()?.toString() ?: ""
        submitRedeemCode(redeemCode)
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    /* api */

    private fun submitRedeemCode(inputKey: String) {
        // Hiding the done button while the request runs keeps it from being pressed again until
        // the failure callback restores it.
        binding.doneView.visibility = View.GONE
        binding.buttonLoadingView.visibility = View.VISIBLE
        // The launch is tied to the view lifecycle, so the collection is cancelled once the
        // dialog's view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            UserApi.redeemCode(inputKey)
                .flowOn(Dispatchers.IO)
                .catchNetworkWithCallback {
                    val context = requireContext()
                    ToastManager.createBuilder(context, binding.root, it).postShow()
                    binding.doneView.visibility = View.VISIBLE
                    binding.buttonLoadingView.visibility = View.GONE
                }
                .collect {
                    ToastUtils.showMessage("兑换成功")
                    // Listeners for this key receive only an empty bundle, which serves as a
                    // success signal.
                    setFragmentResult("VipRedeemCodeDialog.Key", emptyBundle())
                    dismiss()
                }
        }
    }
}
