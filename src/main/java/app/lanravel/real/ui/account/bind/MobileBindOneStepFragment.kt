/*
 * Shows a bind screen with cancel, one-step and captcha buttons, and turns each tap into a signal
 * rather than handling it here. Both forward taps go to a CaptchaViewModel scoped to the host
 * activity, so whatever observes that model decides what happens next. Cancel goes through the
 * activity's back dispatcher. When the view is created, system-bar styling and an insets listener
 * are set up before the click listeners are attached.
 */
package app.lanravel.real.ui.account.bind

import app.support.DeviceUtils
import app.support.WindowUtils
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.activityViewModels
import app.lanravel.real.R
import app.lanravel.binding.CaptchaDialogBinding
import app.dialog2.TrackedFragment
import captcha.CaptchaViewModel
import app.drawable.RadialBackgroundDrawable
import app.bitmap.codec.setWindowInsetsListener
import app.support.viewBinding

class MobileBindOneStepFragment : TrackedFragment(R.layout.fragment_bind_mobile_one_step) {
  private val binding by viewBinding(CaptchaDialogBinding::bind)
  /**
   * Scoped to the activity, so this fragment shares one instance with the host and its other
   * fragments; that is what lets the notify calls reach them.
   */
  private val viewModel by activityViewModels<CaptchaViewModel>()

  private fun onBackClicked(view: View) {
    // Going through the dispatcher lets any back callbacks registered by the activity run, instead
    // of finishing the activity directly.
    requireActivity().onBackPressedDispatcher.onBackPressed()
  }

  private fun onNextClicked(view: View) {
    viewModel.notifyOneStepBind()
  }

  private fun onSkipClicked(view: View) {
    viewModel.notifyCaptchaBind()
  }

  private fun applyWindowInsets() {
    val window = requireActivity().window
    // A light status bar (dark icons) is used only outside night mode.
    WindowUtils.setupSystemBars(window, lightStatusBar = !DeviceUtils.isNightMode(resources))
    // Keep the cancel button below the system bars
    binding.root.setWindowInsetsListener { _, windows ->
      val insets = windows.getInsets(WindowInsetsCompat.Type.systemBars())
      val cancelView = binding.cancelView
      val layoutParams = cancelView.layoutParams as ViewGroup.MarginLayoutParams
      // The cancel button's top margin tracks the system-bar top inset, for example a 24px inset
      // gives a 24px margin. Reassigning layoutParams below makes the change take effect.
      layoutParams.topMargin = insets.top
      cancelView.layoutParams = layoutParams
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    applyWindowInsets()
    binding.root.background = RadialBackgroundDrawable(requireContext().resources)
    binding.cancelView.setOnClickListener(this::onBackClicked)
    binding.oneStepView.setOnClickListener(this::onNextClicked)
    binding.captchaView.setOnClickListener(this::onSkipClicked)
  }
}
