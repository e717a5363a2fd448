/*
 * Shows a report form: a three-column grid of reasons and a free-text description capped at 500
 * characters, with a live count of its trimmed length. The adapter's selection listener and the
 * text watcher both call updateSubmitEnabled, so the submit button is enabled only while a reason
 * is selected and the trimmed text is non-empty. submitReport repeats those checks with toasts,
 * then collects a network flow and finishes the host activity on success. The root view pads
 * itself for system bars and the keyboard, and the companion's launch opens the fragment with
 * pan-style soft input.
 */
package report

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import app.lanravel.real.R
import app.lanravel.binding.ReasonsFeedbackBinding
import app.lanravel.real.network.api.UserApi
import app.lanravel.real.ui.base.BaseActivity
import app.lanravel.real.view.recycler.layoutmanager.GridLayoutManagerFixed
import wg.GridSpacingDecoration
import app.util2.dpToPxInt
import app.dialog2.TrackedFragment
import app.dialog2.applyWindowInsets
import app.bitmap.codec.setWindowInsetsListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import app.flow.catchNetworkWithCallback
import app.report.reason.ReportReasonAdapter
import app.session.UserSession
import app.support.DeviceUtils
import app.support.WindowUtils
import app.support.viewBinding
import app.util.FragmentLauncher
import app.util.ToastUtils

class ReportFragment : TrackedFragment(R.layout.fragment_report) {
    private val binding by viewBinding(ReasonsFeedbackBinding::bind)

    /**
     * Lazy without locking because it is only touched from the main thread; it is first created in
     * setupViews.
     */
    private val reasonAdapter by lazy(LazyThreadSafetyMode.NONE) {
        ReportReasonAdapter().apply {
            selectedChangedListener = { data ->
                viewLifecycleOwner.lifecycleScope.launch {
                    // Joining waits until the selection update has finished, so
                    // updateSubmitEnabled reads the new currentSelect rather than the old one.
                    selectItem(data).join()
                    updateSubmitEnabled()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupEdgeToEdge()
        setupViews()
    }

    private fun setupViews() {
        binding.toolbar.setNavigationOnClickListener(this::handleBackClick)
        with(binding.reasonsRecyclerView) {
            layoutManager = GridLayoutManagerFixed(requireContext(), 3)
            (itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false
            adapter = reasonAdapter
            addItemDecoration(
                GridSpacingDecoration.Builder()
                    .setSpacing(15.dpToPxInt(), 15.dpToPxInt())
                    .build()
            )
        }

        // Counts trimmed characters, so "  ab " shows 2/500.
        val contentSize = binding.editTextView.text?.trim()?.length ?: 0

        binding.editTextCountView.text = "$contentSize/500"

        // The filter caps the raw text, whitespace included, while the counter shows the trimmed
        // length. A capped entry with trailing spaces can therefore read below 500/500.
        binding.editTextView.filters = arrayOf(InputFilter.LengthFilter(500))
        binding.editTextView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val length = s?.trim()?.length ?: 0

                binding.editTextCountView.text = "$length/500"
                updateSubmitEnabled()
            }
        })
        binding.submitView.setOnClickListener(this::submitReport)
    }

    private fun handleBackClick(view: View) {
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    private fun submitReport(view: View) {
        // The reason check runs first, so with nothing selected and empty text only the reason
        // toast appears.
        if (reasonAdapter.currentSelect == null) {
            ToastUtils.showMessage("请选择举报原因")
            return
        }

        val contentSize = binding.editTextView.text?.trim()?.length ?: 0

        if (contentSize == 0) {
            ToastUtils.showMessage("请填写描述理由")
            return
        }

        // Runs in the view's lifecycle scope, so leaving the screen cancels the request.
        viewLifecycleOwner.lifecycleScope.launch {
            UserApi.getLoginUserInfo()
                .flowOn(Dispatchers.IO)
                .catchNetworkWithCallback {
                    ToastUtils.showMessage(it)
                }.collect {
                    // Each emitted user is saved to the session before the success toast and
                    // finish.
                    UserSession.instance.saveUser(it)
                    ToastUtils.showMessage("提交成功")
                    requireActivity().finish()
                }

        }
    }

    private fun setupEdgeToEdge() {
        val window = requireActivity().window

        // Requests a light status bar unless night mode is on.
        WindowUtils.setupSystemBars(window, lightStatusBar = !DeviceUtils.isNightMode(resources))

        binding.root.setWindowInsetsListener { _, insets ->
            val barsPadding = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            val keyboardPadding = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom

            // Navigation bar inset when present, otherwise the keyboard inset
            binding.root.updatePadding(
                top = insets.getInsetsIgnoringVisibility(
                    WindowInsetsCompat.Type.statusBars()
                ).top,
                bottom = if (barsPadding > 0) barsPadding else keyboardPadding
            )

            applyWindowInsets(insets)
        }
    }

    private fun updateSubmitEnabled() {
        val contentSize = binding.editTextView.text?.trim()?.length ?: 0

        // Also runs on every text change and after each reason selection completes.
        binding.submitView.isEnabled = contentSize > 0 && reasonAdapter.currentSelect != null
    }

    companion object {
        /**
         * Starts the fragment by class name through FragmentLauncher, adding the adjust-pan soft
         * input flag to the default theme bundle.
         */
        fun launch(context: Context) {
            val cls = ReportFragment::class.java.name
            val extras = BaseActivity.createDefaultThemeBundle().apply {
                putInt("BUNDLE_SOFT_MODE_FLAG", WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
            }

            FragmentLauncher.startFragment(context, cls, extras, null)
        }
    }
}
