/*
 * Lets the user pick a seat while creating a voice room, then hands the room uuid and seat index
 * back to the parent as a fragment result under Key. newInstance stores the uuid in the arguments,
 * and onViewCreated reads it, labels the seats and wires the clicks. The done button checks for a
 * selection, then real-name verification, then the record audio permission, in that order. Once
 * the verification activity or the permission dialog succeeds, it re-enters that check by clicking
 * done again.
 */
package live.launch

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.children
import androidx.core.view.get
import androidx.fragment.app.setFragmentResult
import app.lanravel.real.R
import app.lanravel.real.ui.account.faceverify.AccountCertifiedActivity
import app.lanravel.binding.SeatSelectBinding
import com.facebook.drawee.view.SimpleDraweeView
import app.dialog.AlertDialog
import app.dialog2.BaseDialogPage
import app.dialog2.CoordinatorDialog
import app.image.WebUrlBuilder
import ui.storagepermission.AudioRecordPermissionDialog
import app.support.PermissionChecker
import app.support.viewBinding
import app.util2.DimensionUtils
import app.session.UserSession
import android.view.View

/**
 * 用于创建语聊房时选择麦位的弹窗
 */
class LiveRoomLaunchDialog : BaseDialogPage(R.layout.dialog_live_room_launch) {

    private val binding by viewBinding(SeatSelectBinding::bind)

    /**
     * Null until a seat is tapped, and the done click returns early while it is null.
     */
    private var selectedIndex: Int? = null
    private var liveRoomUuid: String? = null
    private val avatarSizePx = DimensionUtils.dpToPxInt(50)

    /**
     * After verification finishes with RESULT_OK, done is clicked again so the seat choice goes
     * through without another tap.
     */
    private val resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            binding.doneView.performClick()
        }
    }

    override fun createBuilder(): CoordinatorDialog.DialogConfig {
        return CoordinatorDialog.DialogConfig.DialogConfigBuilder().build()
    }

    /**
     * Assumes every child of seatLayout is a ViewGroup whose first child is the avatar. Only the
     * chosen seat is activated and shows the current user's avatar at 50 dp width, while all
     * others are deactivated and cleared. So tapping seat 2 after seat 0 moves the avatar from
     * seat 0 to seat 2.
     */
    fun selectSeat(selectIndex: Int) {
        binding.doneView.isEnabled = true
        selectedIndex = selectIndex
        binding.seatLayout.children.forEachIndexed { tappedIndex, seatView ->
            val seatViewGroup = seatView as ViewGroup
            val avatarView = seatViewGroup[0] as SimpleDraweeView
            if (tappedIndex == selectIndex) {
                seatViewGroup.isActivated = true
                avatarView.setImageURI(
                    WebUrlBuilder.ImageUrlHelper.buildUrlForWidth(
                        UserSession.instance.currentUser?.avatarUuid,
                        avatarSizePx
                    )
                )
            } else {
                seatViewGroup.isActivated = false
                avatarView.setImageURI(Uri.EMPTY, null)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing arguments bundle throws, which is caught here and treated like an absent uuid.
        val uuid = try {
            requireArguments().getString(KEY_UUID)
        } catch (exception: Throwable) {
            exception.printStackTrace()
            null
        }
        if (uuid.isNullOrEmpty()) {
            dismiss()
            return
        }
        liveRoomUuid = uuid
        binding.closeView.setOnClickListener {
            dismiss()
        }
        // The second child of each seat is its label: index 0 gets the host label, and index 3
        // gets "3号麦".
        binding.seatLayout.children.forEachIndexed { index, seatView ->
            val seatViewGroup = seatView as ViewGroup
            val seatLabelView = seatViewGroup[1] as TextView
            seatLabelView.text = if (index == 0) "主持" else "${index}号麦"
            seatView.setOnClickListener {
                selectSeat(index)
            }
        }
        // When the permission dialog reports its result, done is clicked again to retry the
        // checks.
        AudioRecordPermissionDialog.listenForResult(this) {
            binding.doneView.performClick()
        }
        binding.doneView.isEnabled = false
        binding.doneView.setOnClickListener {
            val index = selectedIndex ?: return@setOnClickListener
            val currentUser = UserSession.instance.currentUser
            // A null user, or one whose isVerified is false or null, gets the verification prompt
            // instead.
            if (currentUser != null && currentUser.isVerified == true) {
                if (!PermissionChecker.hasPermission(requireContext(), Manifest.permission.RECORD_AUDIO)) {
                    AudioRecordPermissionDialog.showFromFragment(this)
                    return@setOnClickListener
                }
                // The fragment result carries the uuid under the same key as the arguments, plus
                // the chosen seat index.
                val bundle = Bundle().apply {
                    putString(KEY_UUID, uuid)
                    putInt(KEY_POSITION, index)
                }
                setFragmentResult(Key, bundle)
                dismiss()
            } else {
                AlertDialog.Builder(requireContext())
                    .setTitle("请先完成实名认证")
                    .setMessage("为了保障你的账号安全，以及维护语聊房的健康环境，创建语聊房需要完成实名认证，我们会对认证信息进行严格保密。")
                    .setNegativeButton("放弃开播", null)
                    .setPositiveButton("开始认证") { _, _ ->
                        resultLauncher.launch(AccountCertifiedActivity.createIntent(requireContext()))
                    }
                    .show()
            }
        }
    }

    companion object {
        const val KEY_UUID = "bundle_uuid"
        const val KEY_POSITION = "bundle_position"
        const val Key = "LiveRoomLaunchDialog.Key"

        fun newInstance(liveRoomUuid: String): LiveRoomLaunchDialog {
            val dialog = LiveRoomLaunchDialog()
            dialog.arguments = Bundle().apply {
                putString(KEY_UUID, liveRoomUuid)
            }
            return dialog
        }
    }
}
