/*
 * A bottom-sheet gender filter with three toggles (male, female, both) that choose a target-gender
 * array, which is then saved to the server. On view creation all toggles are cleared and the user
 * settings are loaded; the loaded genders go into pendingGenders and are shown only if the user
 * has not picked anything yet. Saving just dismisses when nothing was picked or the pick matches
 * the loaded value. Otherwise it shows a loading dialog and uploads the pick; on success it posts
 * a fragment result and dismisses. Errors from either request are shown as toasts.
 */
package recommend.dialog

import android.os.Bundle
import android.view.View
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import app.lanravel.real.R
import app.lanravel.binding.GenderPickerBinding
import app.lanravel.real.network.api.UserApi
import app.flow.catchNetworkWithCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import fg.LoadingDialogFragment
import app.decor.NotificationSettings
import app.dialog2.BottomSheetPage
import app.support.viewBinding
import app.util.ToastUtils

class RecommendFilterFragment : BottomSheetPage(R.layout.fragment_recommend_filter) {

    private val binding by viewBinding(BindingFactory)

    /** 当前选中的性别筛选，null 表示未选择 */
    private var selectedGenders: Array<String>? = null

    /** 后端返回的原始性别配置（male/female） */
    private var pendingGenders: Array<String>? = null

    private object BindingFactory : (View) -> GenderPickerBinding {
        override fun invoke(view: View) = GenderPickerBinding.bind(view)
    }

    // --- lifecycle ---

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.maleView.setOnClickListener(::onMaleClick)
        binding.femaleView.setOnClickListener(::onFemaleClick)
        binding.allView.setOnClickListener(::onAllClick)
        binding.closeView.setOnClickListener(::onCloseClick)
        binding.doneView.setOnClickListener(::onSaveClick)

        // 初始化 UI（全不选）
        updateGenders(null, updateValue = false)

        // 协程加载数据
        observeTargetGenders()
    }

    // --- click handlers ---

    private fun onMaleClick(view: View) = updateGenders(MALE_ONLY, updateValue = true)
    private fun onFemaleClick(view: View) = updateGenders(FEMALE_ONLY, updateValue = true)
    private fun onAllClick(view: View) = updateGenders(BOTH_GENDERS, updateValue = true)
    private fun onCloseClick(view: View) = dismiss()
    private fun onSaveClick(view: View) = saveGenders()

    // --- data loading ---

    /** 异步加载目标性别设置 */
    private fun observeTargetGenders() {
        // This is bound to the view lifecycle, so collection stops when the view is destroyed;
        // each emitted settings value goes to GenderFlowCollector.
        viewLifecycleOwner.lifecycleScope.launch {
            UserApi.settings().flowOn(Dispatchers.IO)
                .catchNetworkWithCallback(GenderLoadErrorHandler)
                .collect(GenderFlowCollector(this@RecommendFilterFragment))
        }
    }

    // --- save ---

    /** 保存性别筛选设置 */
    private fun saveGenders() {
        // With no user pick, even loaded settings are not re-saved; the sheet just closes.
        val targetGenders = selectedGenders ?: run {
            dismiss()
            return
        }

        // 内容相同则跳过上传
        if (pendingGenders != null && targetGenders.size == pendingGenders!!.size) {
            if (targetGenders.size == 2 ||
                (targetGenders.size == 1 && targetGenders[0] == pendingGenders!![0])
            ) {
                dismiss()
                return
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // The loading dialog is closed by SaveErrorHandler on a network error or by
            // SaveResultCollector on success.
            LoadingDialogFragment.create().show2(parentFragmentManager)
            UserApi.updateSettingsFilterGenders(targetGenders)
                .flowOn(Dispatchers.IO)
                .catchNetworkWithCallback(SaveErrorHandler(this@RecommendFilterFragment))
                .collect(SaveResultCollector(this@RecommendFilterFragment))
        }
    }

    // --- gender selection ---

    /** 更新性别选中状态，统一入口 */
    private fun updateGenders(values: Array<String>?, updateValue: Boolean) {
        // Display rules: null or empty clears every toggle; a single "male" or "female" selects
        // that toggle and any other single value clears all; two or more values select only
        // allView, so ["female","male"] highlights "all".
        when {
            values == null || values.isEmpty() -> {
                binding.maleView.isSelected = false
                binding.femaleView.isSelected = false
                binding.allView.isSelected = false
            }
            values.size == 1 -> when (values[0]) {
                "male" -> {
                    binding.maleView.isSelected = true
                    binding.femaleView.isSelected = false
                    binding.allView.isSelected = false
                }
                "female" -> {
                    binding.maleView.isSelected = false
                    binding.femaleView.isSelected = true
                    binding.allView.isSelected = false
                }
                else -> {
                    binding.maleView.isSelected = false
                    binding.femaleView.isSelected = false
                    binding.allView.isSelected = false
                }
            }
            else -> {
                binding.maleView.isSelected = false
                binding.femaleView.isSelected = false
                binding.allView.isSelected = true
            }
        }
        // Only click handlers pass true, so server-loaded values are displayed without counting as
        // a user choice.
        if (updateValue) {
            selectedGenders = values
        }
    }

    // --- companion ---

    companion object {
        /**
         * These shared arrays are stored by reference in selectedGenders and sent as-is to the
         * update request.
         */
        private val MALE_ONLY = arrayOf("male")
        private val FEMALE_ONLY = arrayOf("female")
        private val BOTH_GENDERS = arrayOf("male", "female")

        fun newInstance() = RecommendFilterFragment()
    }

    private object GenderLoadErrorHandler : (String) -> Unit {
        override fun invoke(errorMsg: String) {
            ToastUtils.showMessage(errorMsg)
        }
    }

    private class GenderFlowCollector(
        private val fragment: RecommendFilterFragment,
    ) : FlowCollector<NotificationSettings> {
        override suspend fun emit(value: NotificationSettings) {
            // A null targetUserGenders leaves pendingGenders null, which turns off the skip check
            // in saveGenders.
            fragment.pendingGenders = value.targetUserGenders?.toTypedArray()
            // This keeps a choice the user made before the response arrived from being overwritten
            // on screen.
            if (fragment.selectedGenders == null) {
                fragment.updateGenders(fragment.pendingGenders, updateValue = false)
            }
        }
    }

    private class SaveErrorHandler(
        private val fragment: RecommendFilterFragment,
    ) : (String) -> Unit {
        override fun invoke(errorMsg: String) {
            LoadingDialogFragment.dismiss(fragment.parentFragmentManager)
            ToastUtils.showMessage(errorMsg)
        }
    }

    private class SaveResultCollector(
        private val fragment: RecommendFilterFragment,
    ) : FlowCollector<Unit> {
        override suspend fun emit(value: Unit) {
            // The bundle is empty, so the request key alone tells the listener that the filter was
            // saved.
            fragment.setFragmentResult(
                "RecommendFilterDialog.request_key",
                Bundle(),
            )
            LoadingDialogFragment.dismiss(fragment.parentFragmentManager)
            fragment.dismiss()
        }
    }
}
