/*
 * Collects a mobile number for login, checks it against the session API and hands off to the next
 * login step. onViewCreated sets up the screen: insets, title, hint, and a text watcher that keeps
 * the clear and done buttons in step with whether the trimmed input is non-empty. On confirm, the
 * trimmed number goes to sendVerifyCode, which runs the check on the IO dispatcher. Errors show as
 * toasts; each emitted result stores the number in the activity-shared LoginViewModel before
 * proceedToNext runs. Subclasses can override the title, hint, subtitle visibility and next step.
 */
package app.lanravel.real.ui.account.mobile.login

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.real.databinding.FragmentAccountMobileInputBinding
import app.lanravel.real.network.api.AccountSessionsApi
import app.dialog2.TrackedFragment
import app.drawable.RadialBackgroundDrawable
import app.flow.catchNetworkWithCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import app.login.LoginViewModel
import app.popup.ToastManager
import app.support.DeviceUtils
import app.support.WindowUtils
import app.support.viewBinding
import app.util.ToastUtils
import app.bitmap.codec.setWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

open class AccountMobileLoginInputFragment : TrackedFragment(R.layout.fragment_account_mobile_input) {

    protected val binding by viewBinding(FragmentAccountMobileInputBinding::bind)
    /**
     * Scoped to the activity, so the number saved in its repository stays readable by later login
     * screens hosted by the same activity.
     */
    protected val viewModel by activityViewModels<LoginViewModel>()

    private fun setupInsets() {
        WindowUtils.setupSystemBars(requireActivity().window, lightStatusBar = !DeviceUtils.isNightMode(resources))
        // Push the cancel button below the top window inset
        binding.root.setWindowInsetsListener { _, insets ->
            val statusBarTop = insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.statusBars()).top
            val lp = binding.cancelView.layoutParams as ViewGroup.MarginLayoutParams
            lp.topMargin = statusBarTop
            // Assigning the params back is what makes the view request a new layout with the
            // changed margin.
            binding.cancelView.layoutParams = lp
        }
    }

    private fun onConfirmClick(view: View) {
        // Trimming means input of only spaces counts as empty and shows the toast; orEmpty covers
        // null text.
        val mobile = binding.editTextView.text?.trim()?.toString().orEmpty()
        if (mobile.isEmpty()) {
            ToastUtils.showMessage(App.context.getString(R.string.account_mobile_input_empty))
            return
        }
        sendVerifyCode(mobile)
    }

    private fun onClearClick(view: View) {
        binding.editTextView.setText("")
    }

    private fun onBackClick(view: View) {
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    open fun hideSubtitle() {
        binding.subtitleView.visibility = View.GONE
    }

    private fun sendVerifyCode(mobile: String) {
        // The view's lifecycle scope cancels the request when the view is destroyed, so the
        // callbacks below never touch a released binding.
        viewLifecycleOwner.lifecycleScope.launch {
            binding.subtitleView.text = App.context.getString(R.string.account_mobile_verify_code_subtitle_format, mobile)
            AccountSessionsApi.checkSession(mobile)
                .flowOn(Dispatchers.IO)
                .catchNetworkWithCallback {
                    ToastManager.createBuilder(requireContext(), binding.root, it).postShow()
                }
                .collect {
                    // Saved before proceedToNext so the next step can read the number.
                    viewModel.repository.mobileValue = mobile
                    proceedToNext()
                }
        }
    }

    open fun proceedToNext() {
        viewModel.emitShowLoginCaptchaFragment()
    }

    open fun getTitle(): String {
        return App.context.getString(R.string.account_mobile_login_input_title)
    }

    private fun updateButtonState(editValue: Editable?) {
        // Uses the same trim rule as onConfirmClick, so the done button is enabled exactly when a
        // confirm would pass the empty check.
        val editString = editValue?.trim()?.toString().orEmpty()
        val isTextNotBlank = editString.isNotEmpty()
        binding.clearText.visibility = if (isTextNotBlank) View.VISIBLE else View.GONE
        binding.doneView.isEnabled = isTextNotBlank
        binding.doneView.styleApplier.updateStyleType(if (isTextNotBlank) 0 else 6)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupInsets()
        // Runs on every view creation; a subclass can override it to keep the subtitle visible.
        hideSubtitle()
        binding.maskView.background = RadialBackgroundDrawable(requireContext().resources)
        binding.titleView.text = getTitle()
        binding.editTextView.apply {
            requestFocus()
            hint = getHintText()
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                override fun afterTextChanged(s: Editable?) {
                    updateButtonState(s)
                }
            })
        }
        binding.doneView.setOnClickListener(::onConfirmClick)
        binding.clearText.setOnClickListener(::onClearClick)
        binding.cancelView.setOnClickListener(::onBackClick)
        // Syncs the buttons with any text already present, since the watcher only fires on later
        // edits.
        updateButtonState(binding.editTextView.text)
    }

    open fun getHintText(): String {
        return App.context.getString(R.string.account_mobile_input_hint)
    }
}
