/*
 * Drives the mobile-login verification-code screen. On view creation it takes the shared BindData
 * repository from the activity-scoped LoginViewModel, fits the cancel button below the status bar
 * and wires the views. If a number is present it shows that number and starts the resend
 * countdown. Tapping the request button checks the session for the number and restarts the
 * countdown when a result arrives. A completed code entry is trimmed, stored on the repository and
 * handed to the overridable submitVerifyCode. The countingDown flag and countdownJob hold the
 * countdown state between the timer collector and the button.
 */
package app.lanravel.real.ui.account.mobile.login

import android.os.Bundle
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.RelativeSizeSpan
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.real.network.api.AccountSessionsApi
import app.dialog2.TrackedFragment
import bindmobile.BindData
import app.lanravel.binding.PasswordCaptchaBinding
import app.drawable.RadialBackgroundDrawable
import app.flow.catchNetworkWithCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import app.login.LoginViewModel
import app.popup.ToastManager
import app.support.DeviceUtils
import app.support.WindowUtils
import app.support.hasViewLifecycleOwner
import app.support.viewBinding
import app.bitmap.flow.TimerFlows
import app.util.ToastUtils
import app.bitmap.codec.setWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

open class AccountMobileLoginCaptchaFragment :
    TrackedFragment(R.layout.fragment_account_mobile_captcha) {

    protected val binding: PasswordCaptchaBinding by viewBinding(PasswordCaptchaBinding::bind)
    protected val viewModel: LoginViewModel by activityViewModels()
    /**
     * Assigned in onViewCreated, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var activityRepository: BindData

    /**
     * Open so subclasses can change the heading shown in titleView.
     */
    open val title: String
        get() = App.context.getString(R.string.account_mobile_verify_code_hint)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Must run before setupViews and showMobileHint, because both read the repository.
        activityRepository = viewModel.repository

        setupWindowInsets()
        setupViews()
        showMobileHint()
    }

    private fun setupViews() {
        binding.maskView.background = RadialBackgroundDrawable(requireContext().resources)
        binding.titleView.text = title
        binding.requestCaptchaView.setOnClickListener {
            // With no number there is nothing to request a code for, so a toast is shown and no
            // call is made.
            if (activityRepository.mobileValue.isNullOrEmpty()) {
                ToastUtils.showMessage(
                    App.context.getString(R.string.account_mobile_input_empty),
                )
                return@setOnClickListener
            }

            // Clears any code already typed before a new one is requested.
            binding.editTextView.setText("")
            sendCode()
        }
        binding.editTextView.apply {
            requestFocus()
            // The trimmed code is stored on the repository before submitVerifyCode runs, so it is
            // in place when the view model event is emitted.
            setOnPasswordCompleteListener { text ->
                activityRepository.verifyCode = text.trim()
                submitVerifyCode()
            }
        }
        binding.cancelView.setOnClickListener {
            // Routes cancel through the back dispatcher, so it acts the same as a system back
            // press.
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }

    private fun setupWindowInsets() {
        WindowUtils.setupSystemBars(
            requireActivity().window,
            lightStatusBar = !DeviceUtils.isNightMode(this.resources)
        )

        binding.root.setWindowInsetsListener { _, windowInsets ->
            val topInsets = windowInsets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.statusBars()).top
            binding.cancelView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = topInsets
            }
        }
    }

    private fun showMobileHint() {
        // An empty number shows the input prompt instead and skips the countdown.
        if (activityRepository.mobileValue.isNullOrEmpty()) {
            binding.subtitleView.text =
                App.context.getString(R.string.account_mobile_input_empty)
            return
        }

        binding.subtitleView.text =
            App.context.getString(
                R.string.account_mobile_verify_code_subtitle_format,
                activityRepository.mobileValue,
            )

        // With a number present, the countdown starts on entry, so the button is locked without a
        // new request.
        startCountdown()
    }

    /**
     * True while time remains; setButtonText uses it to disable the request button.
     */
    private var countingDown = false

    /**
     * Kept so that a restart can cancel the running countdown first.
     */
    private var countdownJob: Job? = null

    private fun setButtonText(text: CharSequence) {
        // Returns early when there is no view lifecycle owner, since the binding needs the view.
        if (!hasViewLifecycleOwner()) return
        binding.requestCaptchaView.text = text
        // Callers set countingDown before calling, because the enabled state is read from it here.
        binding.requestCaptchaView.isEnabled = !countingDown
    }

    /**
     * Open; the default only emits the login event on the shared view model.
     */
    open fun submitVerifyCode() {
        viewModel.emitLoginMobileEvent()
    }

    private fun sendCode() {
        val mobileValue = activityRepository.mobileValue ?: return

        // Launched in the view lifecycle scope, so the request is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            binding.subtitleView.text =
                App.context.getString(
                    R.string.account_mobile_verify_code_subtitle_format,
                    activityRepository.mobileValue,
                )

            AccountSessionsApi
                .checkSession(mobileValue)
                .flowOn(Dispatchers.IO)
                .catchNetworkWithCallback {
                    // Network errors are shown as a toast anchored to the root view.
                    ToastManager.createBuilder(requireContext(), binding.root, it).postShow()
                }.collect {
                    binding.subtitleView.text =
                        App.context.getString(
                            R.string.account_mobile_verify_code_subtitle_format,
                            activityRepository.mobileValue,
                        )

                    // Each emitted result restarts the countdown.
                    startCountdown()
                }
        }
    }

    private fun startCountdown() {
        val job = countdownJob
        // Cancels any running countdown so two collectors never write the label at once.
        if (job?.isActive == true) {
            job.cancel()
        }

        countdownJob =
            viewLifecycleOwner.lifecycleScope.launch {
                TimerFlows
                    .countdownFlow(60)
                    .flowOn(Dispatchers.IO)
                    .catch {
                        // If the timer flow fails, the button is unlocked with the plain refresh
                        // label.
                        countingDown = false

                        setButtonText(
                            App.context.getString(R.string.account_mobile_refresh_captcha),
                        )
                    }.collect { timeRemaining ->
                        if (timeRemaining == 0L) {
                            // Zero ends the countdown: the flag clears and the button is
                            // re-enabled.
                            countingDown = false

                            setButtonText(
                                App.context.getString(R.string.account_mobile_refresh_captcha),
                            )
                        } else {
                            countingDown = true

                            // 创建包含不同大小文本的 SpannableString
                            val builder = SpannableStringBuilder()
                            builder.append(
                                App.context.getString(R.string.account_mobile_refresh_captcha),
                            )
                            // The span starts after the label. With a 6-character label and 42
                            // remaining, "42s" is appended and the span covers indexes 6 to 9. The
                            // time then shows at 0.6 of the label's size.
                            val start = builder.length
                            builder.setSpan(
                                RelativeSizeSpan(0.6f),
                                start,
                                builder.append("${timeRemaining}s").length,
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE,
                            )
                            // Takes an immutable snapshot of the builder before it is set on the
                            // button.
                            val sequence = SpannedString.valueOf(builder)

                            setButtonText(sequence)
                        }
                    }
            }
    }
}
