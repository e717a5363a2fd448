/*
 * Screen for creating a voice chat room. It allows creation only for a user with real-name
 * verification, checks the title and cover input, then submits through RoomEditRepository. On
 * success it finishes its host activity with RESULT_OK. If the user is unverified, a dialog offers
 * the certification screen, and a successful return from that screen clicks the done button again
 * programmatically.
 */
package live.room.create

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import app.dialog.AlertDialog
import app.flow.catchNetworkWithCallback
import app.live.prepare.BaseLiveSettingFragment
import app.session.UserSession
import app.lanravel.real.ui.account.faceverify.AccountCertifiedActivity
import app.lanravel.real.ui.base.BaseActivity
import app.util.FragmentLauncher
import app.util.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import track.LiveTracker

class CreateRoomActivity : BaseLiveSettingFragment() {
    /**
     * Registered as a field initializer because ActivityResult launchers must be registered before
     * the fragment reaches STARTED.
     */
    private val intentLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            binding.doneView.performClick()
        }
    }

    override fun refreshUi() {
        super.refreshUi()
        binding.doneView.text = "创建房间"
    }

    override fun onNextStep() {
        LiveTracker.trackLivePreflightClick()
        val user = UserSession.instance.currentUser
        // A null user or a null isVerified both count as unverified.
        val isVer = user != null && user.isVerified == true
        if (!isVer) {
            AlertDialog.Builder(requireContext())
                .setTitle("请先完成实名认证")
                .setMessage("为了保障你的账号安全，以及维护语聊房的健康环境，创建语聊房需要完成实名认证，我们会对认证信息进行严格保密。")
                .setNegativeButton("放弃开播", null)
                .setPositiveButton("开始认证") { dialog, which ->
                    intentLauncher.launch(AccountCertifiedActivity.createIntent(requireContext()))
                }.show()
            return
        }

        // Whitespace-only titles trim to empty and are rejected.
        val title = binding.editText.text?.toString()?.trim() ?: ""
        if (title.isEmpty()) {
            ToastUtils.showMessage("请填写标题")
            return
        }
        val cover = repository.editCover
        if (cover == null) {
            ToastUtils.showMessage("请选择封面")
            return
        }

        // Disabled to stop duplicate submissions while the request runs. Only the error path
        // enables it again, since success finishes the activity.
        binding.doneView.isClickable = false
        viewLifecycleOwner.lifecycleScope.launch {
            // Repository work runs on IO, while collection and UI updates stay in the view
            // lifecycle scope, which is cancelled when the view is destroyed.
            repository.createLive(title, cover).flowOn(Dispatchers.IO)
                .catchNetworkWithCallback {
                    binding.doneView.isClickable = true
                    ToastUtils.showMessage(it)
                }
                .collect {
                    ToastUtils.showMessage("创建成功")
                    requireActivity().setResult(Activity.RESULT_OK)
                    requireActivity().finish()
                }
        }
    }

    override fun createRepository(savedInstanceState: Bundle?) =
        RoomEditRepository()

    companion object {
        fun createIntent(context: Context): Intent {
            // The intent carries this class name to FragmentLauncher, so this class runs inside
            // whatever activity that intent starts. setResult and finish in onNextStep act on that
            // host.
            val args = BaseActivity.createDefaultThemeBundle()

            return FragmentLauncher.createIntent(
                context, CreateRoomActivity::class.java.name,
                args, null
            )
        }
    }
}
