package profile.edit

import app.support.WindowUtils
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams

import app.bitmap.codec.setWindowInsetsListener
import app.bitmap.codec.showKeyboard
import app.dialog2.TrackedFragment
import app.support.DeviceUtils
import app.support.viewBinding
import app.lanravel.real.R
import app.lanravel.binding.TextEditBinding2
import app.lanravel.real.ui.base.BaseActivity
import app.util.FragmentLauncher
import app.util.ToastUtils
import app.util2.DimensionUtils

class SelfInfoEditInputFragment : TrackedFragment(R.layout.fragment_self_info_edit_input) {

    /**
     * The binding is valid only while the view exists, so every binding access below runs from
     * onViewCreated or from listeners it installs.
     */
    private val binding: TextEditBinding2 by viewBinding(TextEditBinding2::bind)

    private lateinit var _type: String
    /**
     * The unedited value; the watcher compares the trimmed text against it to decide whether the
     * done button is enabled for types that do not allow empty input.
     */
    private lateinit var _originValue: String
    private var currentValue: String? = null
    /**
     * Both are assigned by setupInputMode and later read by the text watcher and onConfirmClick,
     * so they must be set before the user can type or press done.
     */
    private var maxLength = 0
    private var allowEmpty = false

    companion object {
        /**
         * The keys put in the second bundle are the ones onViewCreated reads back, and the same
         * keys are reused in the result intent. A null value is stored as is and becomes an empty
         * string on the receiving side.
         */
        fun createIntent(context: Context, type: String, value: String?): Intent {
            return FragmentLauncher.createIntent(
                context,
                SelfInfoEditInputFragment::class.java.name,
                BaseActivity.createDefaultThemeBundle().apply {
                    // soft input mode for the host activity
                    putInt("BUNDLE_SOFT_MODE_FLAG", 0x15)
                },
                Bundle().apply {
                    putString("bundle_type", type)
                    putString("bundle_text", value)
                }
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These must be assigned before setupInputMode runs, because it reads both lateinit
        // fields; reading them earlier would throw UninitializedPropertyAccessException.
        _type = requireArguments().getString("bundle_type") ?: ""
        _originValue = requireArguments().getString("bundle_text") ?: ""

        setupWindow()
        setupListeners()
        setupInputMode()
        // The keyboard is requested last, after the input type and filters are configured.
        binding.editTextView.showKeyboard(requireActivity().window)
    }

    private fun setupWindow() {
        val window = requireActivity().window
        WindowUtils.setupSystemBars(
            window,
            lightStatusBar = !DeviceUtils.isNightMode(resources)
        )
        // The status inset ignores visibility, so the top padding stays the same while the status
        // bar is hidden. For the bottom, an IME inset of 800 gives 800 px of padding; with the
        // keyboard closed (0) and a navigation bar of 48, it gives 48.
        binding.root.setWindowInsetsListener { view: View, insets: WindowInsetsCompat ->
            val imeBottom = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            val navBottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            val statusTop = insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.statusBars()).top
            // keyboard height while it is shown, otherwise the navigation bar
            val bottomPadding = if (imeBottom > 0) imeBottom else navBottom
            view.setPadding(view.paddingLeft, statusTop, view.paddingRight, bottomPadding)
        }
    }

    private fun setupListeners() {
        binding.toolbar.setNavigationOnClickListener { onBackClick(it) }
        binding.doneButton.setOnClickListener { onConfirmClick(it) }
    }

    private fun onBackClick(view: View) {
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    private fun onConfirmClick(view: View) {
        // Trimmed input is reduced to null when empty, so "   " yields null, and that null is what
        // goes into the result extra.
        val text = binding.editTextView.text?.trim()?.toString().orEmpty().ifEmpty { null }
        val canSubmit = !text.isNullOrEmpty() || allowEmpty
        if (!canSubmit) {
            ToastUtils.showMessage("请输入内容")
            return
        }
        // Empty height is accepted because allowEmpty is true for it and this check is skipped for
        // null. The range is inclusive: "99" is rejected, "100" and "250" pass.
        if (_type == "height" && !text.isNullOrEmpty()) {
            val value = text.toInt()
            if (value !in 100..250) {
                ToastUtils.showMessage("请输入正确的身高")
                return
            }
        }
        // The caller gets the text and the type back under the same keys it sent, then the host
        // activity closes.
        requireActivity().run {
            setResult(Activity.RESULT_OK, Intent().apply {
                putExtra("bundle_text", text)
                putExtra("bundle_type", _type)
            })
            finish()
        }
    }

    /**
     * Each branch fixes the length limit, the empty rule, the title and optionally a hint, input
     * type and line count. Unknown types fall back to a 10-character field that must not be empty.
     */
    fun setupInputMode() {
        var title: String
        var hint: String? = null
        var inputType = InputType.TYPE_CLASS_TEXT
        var minLines = 1

        when (_type) {
            "height" -> {
                maxLength = 3
                allowEmpty = true
                title = "身高"
                inputType = InputType.TYPE_CLASS_NUMBER
            }
            "name" -> {
                maxLength = 10
                allowEmpty = false
                title = "昵称"
            }
            "school" -> {
                maxLength = 10
                allowEmpty = true
                title = "学校"
            }
            "industry" -> {
                maxLength = 10
                allowEmpty = true
                title = "行业"
            }
            "position" -> {
                maxLength = 10
                allowEmpty = true
                title = "职位"
            }
            "description" -> {
                maxLength = 500
                allowEmpty = true
                title = "自我介绍"
                hint = "介绍自己的成长经历、去过的地方，实在不行，咱们就瞎写点...."
                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
                minLines = 5
            }
            else -> {
                maxLength = 10
                allowEmpty = false
                title = "编辑"
            }
        }

        binding.toolbar.title = title
        binding.editTextView.hint = hint
        // The text is set before the watcher is attached, so the watcher does not fire for the
        // initial value; the counter and button state are set by hand at the end instead.
        binding.editTextView.setText(_originValue)
        if (_originValue.isNotEmpty()) {
            binding.editTextView.setSelection(_originValue.length)
        }
        binding.editTextView.inputType = inputType
        // This replaces any existing filters. The limit counts raw characters, while the counter
        // shows the trimmed length, so "ab " displays 2/10.
        binding.editTextView.filters = arrayOf(InputFilter.LengthFilter(maxLength))
        binding.editTextView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                binding.countView.text = "${s?.trim()?.toString().orEmpty().length}/$maxLength"
                currentValue = s?.trim()?.toString().orEmpty()
                // Only types that forbid empty input toggle the button. They need non-empty text
                // that differs from the original, so retyping the old name keeps it disabled.
                if (!allowEmpty) {
                    val newValue = currentValue.orEmpty()
                    binding.doneButton.isEnabled = newValue.isNotEmpty() && newValue != _originValue
                }
            }
        })

        if (minLines > 1) {
            binding.editTextView.apply {
                isSingleLine = false
                // With minLines 5 (description), the field shows at least 3 lines and grows to at
                // most 5.
                setMinLines(minOf(3, minLines))
                setMaxLines(minLines)
                gravity = Gravity.LEFT
                // The 40 dp bottom padding leaves room for the counter, which is anchored
                // bottom-right with a 15 dp margin.
                val padV = DimensionUtils.dpToPxInt(15)
                setPadding(
                    DimensionUtils.dpToPxInt(15),
                    padV,
                    DimensionUtils.dpToPxInt(15),
                    DimensionUtils.dpToPxInt(40)
                )
            }
            binding.countView.updateLayoutParams<FrameLayout.LayoutParams> {
                gravity = Gravity.RIGHT or Gravity.BOTTOM
                bottomMargin = DimensionUtils.dpToPxInt(15)
            }
        } else {
            binding.editTextView.apply {
                isSingleLine = true
                gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                val padV = DimensionUtils.dpToPxInt(15)
                // The 65 dp right padding keeps single-line text from running under the counter,
                // which is centred on the right.
                setPadding(
                    DimensionUtils.dpToPxInt(15),
                    padV,
                    DimensionUtils.dpToPxInt(65),
                    DimensionUtils.dpToPxInt(15)
                )
            }
            binding.countView.updateLayoutParams<FrameLayout.LayoutParams> {
                gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                bottomMargin = 0
            }
        }

        binding.countView.text = "${binding.editTextView.text?.trim()?.toString().orEmpty().length}/$maxLength"
        // For types that allow empty input, the button stays enabled from here on, since the
        // watcher never changes it for them.
        binding.doneButton.isEnabled = allowEmpty
    }
}
