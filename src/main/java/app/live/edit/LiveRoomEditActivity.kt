/*
 * Edit screen for an existing live room, built on the shared live-setting fragment and launched as
 * its own activity through createIntent. The room comes in as JSON under bundle_json, the view
 * model loads it into the editable state, and onNextStep checks the title and cover before
 * submitting the update. On success the updated room goes back as JSON under the same key with
 * RESULT_OK, and the host activity finishes.
 */
package app.live.edit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.flow.catchNetworkWithCallback
import app.live.prepare.BaseLiveSettingFragment
import app.room.Room
import app.lanravel.real.ui.base.BaseActivity
import app.util.FragmentLauncher
import app.util.ToastUtils
import com.alibaba.fastjson.JSON
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

class LiveRoomEditActivity : BaseLiveSettingFragment() {

    override fun createRepository(bundle: Bundle?): LiveRoomEditViewModel {
        return LiveRoomEditViewModel(bundle)
    }

    override fun refreshUi() {
        super.refreshUi()
        binding.doneView.text = "确认修改"
    }

    override fun onNextStep() {
        // A whitespace-only title trims to empty and is rejected like a missing one; a missing
        // cover is checked only after that.
        val title = binding.editText.text?.toString()?.run { trim() } ?: ""
        if (title.isEmpty()) {
            ToastUtils.showMessage("请填写标题")
            return
        }

        val coverCash = repository.editCover
        if (coverCash == null) {
            ToastUtils.showMessage("请选择封面")
            return
        }

        // Disabled to block double submits; only the error callback turns it back on, since
        // success finishes the activity.
        binding.doneView.isClickable = false

        viewLifecycleOwner.lifecycleScope.launch {
            repository.createLive(title, coverCash).flowOn(Dispatchers.IO)
                .catchNetworkWithCallback {
                    binding.doneView.isClickable = true
                    ToastUtils.showMessage(it)
                }
                .collect {
                    requireActivity().setResult(Activity.RESULT_OK, Intent().also { intent ->
                        intent.putExtra("bundle_json", JSON.toJSONString(it))
                    })
                    requireActivity().finish()
                }
        }
    }

    companion object {

        fun createIntent(context: Context, room: Room): Intent {
            return FragmentLauncher.createIntent(
                context, LiveRoomEditActivity::class.java.name, BaseActivity.createDefaultThemeBundle(),
                Bundle().also {
                    it.putString("bundle_json", JSON.toJSONString(room))
                }
            )
        }
    }
}
