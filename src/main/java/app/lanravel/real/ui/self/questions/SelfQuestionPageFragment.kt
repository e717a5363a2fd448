/*
 * Shows the user's own question list and keeps it in step with the server and with the question
 * editor. The first lazy load uses the list cached by the start function if there is one, and
 * otherwise fetches from the network; pull-to-refresh and the empty view's reconnect always fetch.
 * Edits and new questions come back as activity results and are patched into the adapter. Deletes
 * call the API first and remove the row only on success. After each list change, updateViews
 * recomputes the empty state, the tips and the visibility of the add button from the item count.
 */
package app.lanravel.real.ui.self.questions

import question.ui.QuestionListAdapter
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import app.lanravel.real.R
import app.lanravel.real.databinding.FragmentSelfQuestionPageBinding
import app.lanravel.real.network.api.QuestionApi
import app.lanravel.real.ui.base.BaseActivity
import app.lanravel.real.view.recycler.layoutmanager.LinearLayoutManagerFixed
import com.alibaba.fastjson.JSON
import app.config.ServiceConfigStore
import wg.EdgeSpacingItemDecoration
import app.dialog.AlertDialog
import app.flow.catchNetworkWithCallback
import app.dialog2.RefreshDataFragment
import app.dialog2.applyWindowInsets
import app.bitmap.codec.setWindowInsetsListener
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import question.model.Question
import lazyload.LazyLoadController
import app.refresh.LoadStatusHolder
import app.refresh.RefreshController
import app.support.DeviceUtils
import app.util2.DimensionUtils
import app.support.WindowUtils
import app.support.viewBinding
import app.util2.dpToPxInt
import app.util.FragmentLauncher
import app.util.ToastUtils

class SelfQuestionPageFragment : RefreshDataFragment(R.layout.fragment_self_question_page) {

    private val binding by viewBinding(FragmentSelfQuestionPageBinding::bind)

    /**
     * Assigned in onViewCreated, so it must be set before the lazy first load reads
     * cacheQuestions.
     */
    private lateinit var repository: QuestionCache

    /**
     * Created on first access from the main thread, so no locking is needed. Edit passes the row's
     * position so the editor result replaces that row. Delete asks for confirmation first.
     */
    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        QuestionListAdapter().also {
            it.editClickListener = { data, position ->
                launcher.launch(QuestionEditorFragment.Launcher.createIntent(requireContext(), data, position))
            }
            it.deleteClickListener = { data, position ->
                AlertDialog.Builder(requireActivity())
                    .setTitle("删除该问答")
                    .setMessage("删除后，不影响已生成的默契报告哦～")
                    .setNegativeButtonRes(R.string.cancel, null)
                    .setPositiveButtonRes(R.string.delete) { _, _ ->
                        deleteQuestion(data, position)
                    }
                    .show()
            }
        }
    }

    /**
     * Registered as a field initializer, so registration happens before the fragment starts, as
     * the Activity Result API requires.
     */
    private val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onEditResult)

    /**
     * The empty state comes straight from the adapter, so it is only correct after a submitted
     * list has been applied.
     */
    private val emptyChecker = LoadStatusHolder { adapter.isEmpty() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        repository  = QuestionCache()

        setupInsets()
        setupViews()

        // Bound to the fragment's lifecycle. With fewer than three questions, back shows a prompt
        // whose exit button finishes the activity and whose other button only dismisses it. For
        // example, two items show the prompt, while three finish at once.
        requireActivity().onBackPressedDispatcher.addCallback(this, true) {
            if (adapter.itemCount < 3) {
                AlertDialog.Builder(requireActivity())
                    .setTitle("是否定制更多问答？")
                    .setMessage("还未达到3个问答，无法被推送至首页哦")
                    .setNegativeButtonRes(R.string.exit) { _, _ ->
                        requireActivity().finish()
                    }
                    .setPositiveButton("继续定制", null)
                    .show()
            } else {
                requireActivity().finish()
            }
        }
    }

    override fun createLazyDataHelper(): LazyLoadController {
        // A non-empty cached list skips the network. submitQuestions suspends, so it runs in the
        // view lifecycle scope.
        return LazyLoadController(firstLoadAction = {
            val list = repository.cacheQuestions
            if (list.isNullOrEmpty()) {
                fetchData()
            } else {
                lazyDataHelper.clearNoResult()
                viewLifecycleOwner.lifecycleScope.launch {
                    submitQuestions(list)
                }
            }
        })
    }

    override fun createRefreshHelper(): RefreshController {
        return RefreshController(binding.refreshLayout).also {
            // Refresh ignores the cache and always reloads from the server.
            it.refreshListener = { fetchData() }
        }
    }

    private fun fetchData() {
        viewLifecycleOwner.lifecycleScope.launch {
            // onCompletion stops the refresh spinner whether the flow succeeds or fails. Errors
            // clear the lazy no-result state and go to emptyChecker, which can show a reconnect
            // view.
            QuestionApi.selfQuestions()
                .map { it.questions }
                .flowOn(Dispatchers.IO)
                .onCompletion { refreshHelper.stopRefresh() }
                .catchNetworkWithCallback {
                    lazyDataHelper.clearNoResult()
                    emptyChecker.onLoadFailed(it)
                }
                .collect {
                    lazyDataHelper.clearNoResult()

                    submitQuestions(it)
                }
        }
    }

    /**
     * The editor returns the question as JSON plus a position. A position of -1, or a missing
     * position, means a new question.
     */
    private fun onEditResult(result: ActivityResult) {
        val data = result.data
        if (result.resultCode == Activity.RESULT_OK && data != null) {
            // A missing extra parses an empty string. Any parse failure or null result drops the
            // whole result silently.
            val question = runCatching {
                JSON.parseObject(data.getStringExtra("bundle_json") ?: "", Question::class.java)
            }.getOrNull() ?: return
            val position = data.getIntExtra("bundle_position", -1)

            val adapter = adapter
            if (position >= 0) {

                // A stale position is ignored rather than throwing. For example, position 4 with
                // only 3 items returns without changes.
                if (adapter.itemCount <= position) {
                    return
                }

                // Replacing in place keeps the count unchanged, so updateViews is not needed here.
                adapter.submitList(adapter.currentItems().toMutableList().also { it[position] = question })
            } else {
                // join waits for the diff to apply, so itemCount includes the new question before
                // the views update and the list scrolls. maxOf keeps the scroll target at 0 or
                // above.
                viewLifecycleOwner.lifecycleScope.launch {

                    // 等待Adapter刷新完成后再滚动列表
                    adapter.submitList(adapter.currentItems() + question).join()

                    updateViews()

                    // Stops here if the view was destroyed while waiting, before binding is
                    // touched.
                    ensureActive()

                    binding.recyclerView.smoothScrollToPosition(maxOf(0, adapter.itemCount - 1))
                }
            }
        }
    }

    private fun setupInsets() {
        val window = requireActivity().window
        WindowUtils.setupSystemBars(window, lightStatusBar = !DeviceUtils.isNightMode(resources))

        // The root takes the status-bar height as top padding. The list gets 80dp plus the
        // navigation-bar height at the bottom, so its last row can scroll clear of the floating
        // add button. The button itself sits 20dp above the navigation bar.
        binding.root.setWindowInsetsListener { view, insetsCompat ->
            val bottomInsets = insetsCompat.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            val topInsets = insetsCompat.getInsets(WindowInsetsCompat.Type.statusBars()).top

            view.setPadding(view.paddingLeft, topInsets, view.paddingRight, view.paddingBottom)
            binding.recyclerView.setPadding(
                binding.recyclerView.paddingLeft,
                binding.recyclerView.paddingTop,
                binding.recyclerView.paddingRight,
                80.dpToPxInt() + bottomInsets,
            )
            binding.newQuestionView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                bottomMargin = bottomInsets + 20.dpToPxInt()
            }

            applyWindowInsets(insetsCompat)
        }
    }

    private fun setupViews() {
        binding.toolbar.setNavigationOnClickListener { onBackClick(it) }
        binding.newQuestionView.setOnClickListener { onNewQuestionClick(it) }

        binding.emptyView
            .Builder()
            .setReconnectListener { fetchData() }
            .attachDelegate(emptyChecker)

        binding.recyclerView.also {
            it.layoutManager = LinearLayoutManagerFixed(it.context)
            (it.itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false

            it.adapter = adapter
            it.addItemDecoration(
                EdgeSpacingItemDecoration(
                    DimensionUtils.getDimensionPixelSize(
                        it.context,
                        R.dimen.space_20,
                    ),
                    orientation = 2,
                ),
            )
        }
    }

    /**
     * Tips stay visible below three questions. The add button hides once the count reaches the
     * server-configured maximum; for example, with a maximum of 10, ten items hide it.
     */
    fun updateViews() {
        emptyChecker.onLoadFinished()

        val itemCount = adapter.itemCount
        binding.tipsView.isVisible = itemCount < 3
        binding.newQuestionView.isVisible = itemCount < ServiceConfigStore.instance.getConstant().maximumQuestions.toInt()
    }

    /**
     * Waiting for the diff makes itemCount match the new list before updateViews reads it.
     */
    suspend fun submitQuestions(list: List<Question>) {
        adapter.submitList(list).join()
        updateViews()
    }

    private fun onBackClick(view: View) {
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    private fun onNewQuestionClick(view: View) {
        launcher.launch(QuestionEditorFragment.Launcher.createIntent(requireContext()))
    }

    companion object Navigator {
        /**
         * Only a non-empty list is saved for the new fragment's first load. A null or empty list
         * leaves the cache unchanged.
         */
        fun start(context: Context, questions: List<Question>? = null) {
            if (!questions.isNullOrEmpty()) {
                QuestionCache.save(questions)
            }

            FragmentLauncher.startFragment(
                context,
                SelfQuestionPageFragment::class.java.name,
                BaseActivity.createDefaultThemeBundle(),
                null,
            )
        }
    }

    /**
     * The row is removed by equality, after the server confirms the delete. The minus operator
     * drops the first element equal to the question. Failures only show a toast and leave the list
     * as it was.
     */
    fun deleteQuestion(question: Question, position: Int) {
        viewLifecycleOwner.lifecycleScope.launch {
            QuestionApi.selfDeleteQuestion(question.uuid)
                .flowOn(Dispatchers.IO)
                .catchNetworkWithCallback {
                    ToastUtils.instance.showMessage(it)
                }
                .collect {
                    adapter.submitList(adapter.currentItems() - question).join()

                    updateViews()
                }
        }
    }
}
