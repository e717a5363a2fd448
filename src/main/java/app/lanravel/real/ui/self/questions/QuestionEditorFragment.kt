/*
 * Runs a screen for writing one question, with a text description and at most four answer options,
 * and then sends it to the server. The arguments read in onCreate pick the mode: a first-time add,
 * a plain add, or an edit of a question passed in as JSON along with its list position. The draft
 * _newQuestion comes from saved state or from the original. It is built into OptionAdapter and
 * written to by the description watcher, and it is saved again as JSON whenever state is saved. On
 * back and on submit the draft is compared with the original to decide whether to warn, just
 * finish, or call QuestionApi and hand the result back to the caller.
 */
package app.lanravel.real.ui.self.questions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import androidx.activity.addCallback
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.binding.QuestionEditBinding
import app.lanravel.real.network.api.QuestionApi
import app.lanravel.real.ui.base.BaseActivity
import app.lanravel.real.view.recycler.layoutmanager.LinearLayoutManagerFixed
import app.dialog2.TrackedFragment
import app.dialog2.applyWindowInsets
import com.alibaba.fastjson.JSON
import app.dialog.AlertDialog
import app.flow.catchNetworkWithCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import fg.LoadingDialogFragment
import question.model.Question
import app.popup.ToastManager
import app.support.DeviceUtils
import app.support.hasViewLifecycleOwner
import app.support.WindowUtils
import app.support.viewBinding
import question.ui.OptionAdapter
import app.util.FragmentLauncher
import app.util.ToastUtils
import app.bitmap.codec.setWindowInsetsListener

class QuestionEditorFragment : TrackedFragment(R.layout.fragment_self_question_editor) {

    private val binding by viewBinding(QuestionEditBinding::bind)

    /**
     * Index of the edited question in the caller's list. It is set only outside initial mode and
     * only when the argument is 0 or more. It is shown in the header and returned with the edit
     * result, where null becomes -1.
     */
    private var position: Int? = null
    /**
     * Null in initial mode, when no JSON was passed, or when parsing throws. In all three cases
     * the screen acts as an add.
     */
    private var originalQuestion: Question? = null
    /**
     * Defaults to true when the argument is missing. It decides where a successful add leads.
     */
    private var initialMode: Boolean = true

    /**
     * Assigned in readArguments during onCreate, so any read before then throws.
     */
    private lateinit var _newQuestion: Question
    private lateinit var answerAdapter: OptionAdapter

    /****************************************** ViewStateSavedData ****************************/

    private fun readArguments() {
        requireArguments().run {
            getBoolean(INITIAL_MODE, true).also { initialMode = it }

            if (!initialMode) {
                // A missing key returns -1, and negative values are ignored, so position stays
                // null.
                getInt(BUNDLE_POSITION, -1).also { if (it >= 0) position = it }
                // runCatching turns a bad JSON string into null instead of a crash.
                originalQuestion = runCatching {
                    getString(BUNDLE_JSON)?.let { JSON.parseObject(it, Question::class.java) }
                }.getOrNull()
            }
        }

        // From here on, every state save writes the current draft, including unsaved edits, under
        // this key.
        savedStateRegistry.registerSavedStateProvider(PROVIDER_SAVED_CONFIG) {
            saveState()
        }

        // Returns the saved bundle once after recreation, and null on a fresh start.
        val restoredState = savedStateRegistry.consumeRestoredStateForKey(PROVIDER_SAVED_CONFIG)

        // A restored draft takes priority over the original so edits survive recreation. A
        // restored string that parses to null throws through requireNotNull.
        _newQuestion = restoredState?.getString(BUNDLE_SAVED_QUESTION)?.run {
            requireNotNull(JSON.parseObject(this, Question::class.java))
        } ?: Question.editableNew(originalQuestion)

        // The observer keeps the add-option button in step with changes to the option list.
        answerAdapter = OptionAdapter(_newQuestion).apply {
            registerAdapterDataObserver(AnswerAdapterObserver())
        }
    }

    private fun saveState() = Bundle().apply {
        putString(BUNDLE_SAVED_QUESTION, JSON.toJSONString(_newQuestion))
    }

    /****************************************** Lifecycle ****************************/

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs before any view exists, so the draft and adapter are ready when onViewCreated calls
        // setupViews.
        readArguments()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupWindowInsets()
        setupBackPressCallback()
        setupViews()
    }

    private fun setupBackPressCallback() {
        // Bound to the view lifecycle, so the callback goes away with the view. The confirm dialog
        // appears only when the draft holds data and differs from the original. Otherwise the
        // activity closes at once.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            when {
                _newQuestion.hasData() && !_newQuestion.isSame(originalQuestion) -> {
                    AlertDialog.Builder(requireActivity())
                        .setTitle("确认退出?")
                        .setMessage("编辑内容还未保存")
                        .setNegativeButtonRes(R.string.cancel, null)
                        .setPositiveButtonRes(R.string.exit) { _, _ -> requireActivity().finish() }
                        .show()
                }

                else -> requireActivity().finish()
            }
        }
    }

    private fun setupViews() = binding.run {
        // True only when an existing question was parsed. It chooses between the modify and add
        // titles.
        val note = originalQuestion != null

        // 标题栏
        toolbar.setNavigationOnClickListener { onBackClick() }
        toolbar.title = if (note) {
            App.context.getString(R.string.question_editor_title_modify)
        } else {
            App.context.getString(R.string.question_editor_title_addable)
        }

        // 保存按钮
        indexView.text = buildString {
            // Position is appended right after the label text. For example, position 2 gives the
            // question label followed by 2. With no position only the label shows.
            append(App.context.getString(R.string.question))
            position?.also { append(it) }
        }
        saveView.setOnClickListener { onSubmitClick() }

        // 标题
        questionEditText.setText(_newQuestion.description)
        // The text was set before the watcher was added, so the counter is set by hand here. A
        // null description counts as 0.
        questionCountView.text = "${(_newQuestion.description ?: "").length}/150"
        // The 150-character cap matches the counter's denominator.
        questionEditText.filters = arrayOf(InputFilter.LengthFilter(150))
        questionEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                // The draft stores trimmed text and the counter shows the trimmed length. For
                // example, "  ab " shows 2/150.
                val text = s?.trim()?.toString() ?: ""
                _newQuestion.description = text
                binding.questionCountView.text = "${text.length}/150"

            }
        })

        // 答案
        recyclerView.run {
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            layoutManager = LinearLayoutManagerFixed(requireContext())
            adapter = answerAdapter
        }
        answerAddView.run {
            // The button starts hidden when the draft already has four or more options.
            visibility = if (answerAdapter.itemCount >= 4) View.GONE else View.VISIBLE
            setOnClickListener { onAddAnswerClick() }
        }
    }

    /****************************************** Operation ****************************/

    private fun onAddAnswerClick() {
        // The cap of four is checked again here, and visibility is worked out after adding. For
        // example, 3 options plus one add gives 4, so the button is hidden.
        if (answerAdapter.itemCount < 4) {
            answerAdapter.addOption()
        }
        binding.answerAddView.visibility = if (answerAdapter.itemCount < 4) View.VISIBLE else View.GONE
    }

    private fun onBackClick() {
        // Going through the dispatcher gives the toolbar arrow the same unsaved-changes check as
        // the system back key.
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    private fun onSubmitClick() {
        // 验证
        val invalidMessage = _newQuestion.invalidMessage
        // Validation comes first. An unchanged draft just closes without a network call, and only
        // then does a real submit happen.
        when {
            // 无效
            invalidMessage != null -> ToastManager.createBuilder(requireContext(), binding.root, invalidMessage).postShow()
            // 内容没有变化
            _newQuestion.isSame(originalQuestion) -> requireActivity().finish()
            // 直接提交
            else -> submit()
        }
    }

    /****************************************** Layout ****************************/

    private fun setupWindowInsets() {
        // 适配status bar
        WindowUtils.setupSystemBars(requireActivity().window, lightStatusBar = !DeviceUtils.isNightMode(resources))
        binding.root.setWindowInsetsListener { _, windowInsets ->
            // 适配键盘
            val imeInset = windowInsets.getInsets(WindowInsetsCompat.Type.ime())
            val navInset = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
            // Visibility is ignored so the top padding stays even while the status bar is hidden.
            val topInset = windowInsets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.statusBars())
            // When the keyboard is open its inset replaces the navigation bar's. For example, ime
            // 800 and nav 48 give 800, while ime 0 gives 48.
            val bottomInset = if (imeInset.bottom <= 0) navInset.bottom else imeInset.bottom
            binding.root.setPadding(
                binding.root.paddingLeft, topInset.top,
                binding.root.paddingRight, bottomInset
            )
            // The insets are also passed on to the shared helper after padding the root.
            applyWindowInsets(windowInsets)
        }
    }

    /****************************************** Submit ****************************/

    private fun submit() {
        // Tied to the view lifecycle, so the request stops if the view is destroyed. A loading
        // dialog covers the screen until success or failure.
        viewLifecycleOwner.lifecycleScope.launch {
            LoadingDialogFragment.create().show2(parentFragmentManager)

            // A local copy lets the null check smart-cast for the whole branch.
            val originQuestion = originalQuestion
            if (originQuestion != null) {
                // 提交修改
                QuestionApi.selfModifyQuestion(originQuestion.uuid, _newQuestion).flowOn(Dispatchers.IO)
                    .catchNetworkWithCallback {
                        // On a network error the dialog closes and the message is shown, and the
                        // screen stays open for a retry.
                        LoadingDialogFragment.dismiss(parentFragmentManager)
                        ToastUtils.showMessage(it)
                    }
                    .collect {
                        LoadingDialogFragment.dismiss(parentFragmentManager)
                        // Returns the server's question as JSON together with the original
                        // position, so the caller can replace that list entry.
                        Intent().run {
                            putExtra(BUNDLE_JSON, JSON.toJSONString(it))
                            putExtra(BUNDLE_POSITION, position ?: -1)
                            requireActivity().setResult(Activity.RESULT_OK, this)
                            requireActivity().finish()
                        }
                    }
            } else {
                QuestionApi.selfAddQuestion(_newQuestion).flowOn(Dispatchers.IO)
                    .catchNetworkWithCallback {
                        LoadingDialogFragment.dismiss(parentFragmentManager)
                        ToastUtils.showMessage(it)
                    }
                    .collect {
                        LoadingDialogFragment.dismiss(parentFragmentManager)
                        // A first-time add opens the question page in place of this screen. Any
                        // other add returns the new question without a position.
                        if (initialMode) {
                            SelfQuestionPageFragment.start(requireActivity())
                            requireActivity().finish()
                        } else {
                            Intent().run {
                                putExtra(BUNDLE_JSON, JSON.toJSONString(it))
                                requireActivity().setResult(Activity.RESULT_OK, this)
                                requireActivity().finish()
                            }
                        }
                    }
            }
        }
    }

    /**
     * Updates the add-option button when the adapter's contents change.
     */
    private inner class AnswerAdapterObserver : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            refreshAddButton(answerAdapter.itemCount)
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            refreshAddButton(itemCount)
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            refreshAddButton(itemCount)
        }

        private fun refreshAddButton(count: Int) {
            // Adapter events can arrive when no view exists, and touching binding then would fail.
            if (hasViewLifecycleOwner()) {
                binding.answerAddView.visibility = if (count < 4) View.VISIBLE else View.GONE
            }
        }
    }

    companion object Launcher {

        private const val INITIAL_MODE = "initial_mode"
        private const val BUNDLE_POSITION = "bundle_position"
        private const val BUNDLE_JSON = "bundle_json"
        /**
         * Key for the saved-state provider. It must stay the same between a save and its restore.
         */
        private const val PROVIDER_SAVED_CONFIG = "TacitQuestionEditorFragment.PROVIDER_SAVED_CONFIG"
        private const val BUNDLE_SAVED_QUESTION = "BUNDLE_SAVED_QUESTION"

        /**
         * Opens a fresh add in initial mode, with no question or position.
         */
        fun startNew(context: Context) {
            FragmentLauncher.startFragment(
                context,
                QuestionEditorFragment::class.java.name,
                BaseActivity.createDefaultThemeBundle(),
                Bundle().apply {
                    putBoolean(INITIAL_MODE, true)
                },
            )
        }

        /**
         * Builds an intent for a non-initial launch whose result comes back through setResult.
         */
        fun createIntent(context: Context, editQuestion: Question? = null, position: Int? = null): Intent {
            return FragmentLauncher.createIntent(
                context,
                QuestionEditorFragment::class.java.name,
                BaseActivity.createDefaultThemeBundle(),
                Bundle().apply {
                    putBoolean(INITIAL_MODE, false)
                    // The question and position are written only as a pair. If either is missing
                    // the screen opens as a plain add.
                    if (editQuestion != null && position != null) {
                        putString(BUNDLE_JSON, JSON.toJSONString(editQuestion))
                        putInt(BUNDLE_POSITION, position)
                    }
                },
            )
        }
    }
}
