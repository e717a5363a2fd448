/*
 * Sends a user tap to a chat screen or a secret detail screen, or to an unlock dialog when access
 * is not yet granted. Each public method launches a coroutine in the activity's lifecycleScope, so
 * it returns at once and its work stops when that scope is cancelled. The unlock flag comes from
 * the passed profile when it is known; otherwise it is fetched through ProfileApi on
 * Dispatchers.IO. The result is collected back in the scope's context and then opens
 * MessageDetailActivity through openMessageDetail, launches SecretDetailFragment, or shows
 * UnlockQueryStateDialog. Network errors are shown as toasts by catchNetworkWithCallback rather
 * than thrown to the caller.
 */
package app.lanravel.real.ui.unlock

import androidx.lifecycle.lifecycleScope
import app.decor.UserProfile
import app.flow.catchNetworkWithCallback
import app.support.FragmentUtils
import app.lanravel.real.network.api.LiveApi
import app.lanravel.real.network.api.MessageApi
import app.lanravel.real.network.api.ProfileApi
import app.lanravel.real.ui.message.detail.MessageDetailActivity
import message.MessageThread
import app.util.ToastUtils
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.launch
import secret.detail.SecretDetailFragment
import track.LiveTracker

object UnlockChatNavigator {

    fun openChat(activity: FragmentActivity, user: UserProfile) {
        // This check never fetches anything, so a null flag counts as locked here. The other check
        // methods fetch the profile when the flag is null.
        if (user.isChatUnlocked == true) {
            openMessageDetail(activity, user.uuid) {
                ToastUtils.showMessage("暂时无法聊天")
            }
        } else {
            ToastUtils.showMessage("条件未满足，无法与TA聊天")
        }
    }

    /**
     * Every chat path ends here. If MessageApi returns no thread, emptyCallback runs instead of
     * opening the screen. A null emptyCallback means nothing happens in that case.
     */
    fun openMessageDetail(
        activity: FragmentActivity,
        userUuid: String,
        emptyCallback: (() -> Unit)?,
    ) {
        activity.lifecycleScope.launch {
            // flowOn moves only the request onto IO. The collect block, which starts an activity,
            // runs in the lifecycleScope context.
            MessageApi.messageToUser(userUuid)
                    .flowOn(Dispatchers.IO)
            .catchNetworkWithCallback { message ->
                ToastUtils.showMessage(message)
            }.collect { messageThread ->
                if (messageThread != null) {
                    MessageDetailActivity.open(activity, messageThread)
                } else {
                    emptyCallback?.invoke()
                }
            }
        }
    }

    fun checkChatUnlock(activity: FragmentActivity, user: UserProfile, refer: String) {
        activity.lifecycleScope.launch {
            flow {
                    // The elvis operator fetches the profile only when the flag is null, so a
                    // known false skips the request. single() expects the fetch to emit exactly
                    // one profile.
                    val isChatUnlocked = user.isChatUnlocked ?: ProfileApi
                        .fetchProfile(user.uuid)
                        .single()
                        .isChatUnlocked
                    emit(isChatUnlocked)
                }.flowOn(Dispatchers.IO)
            .catchNetworkWithCallback { message ->
                ToastUtils.showMessage(message)
            }.collect { isChatUnlocked ->
                if (isChatUnlocked == true) {
                    openMessageDetail(activity, user.uuid) {
                        ToastUtils.showMessage("暂时无法聊天")
                    }
                } else {
                    FragmentUtils.showDialog(
                        UnlockQueryStateDialog.createViewChat(user, refer),
                        UnlockQueryStateDialog::class.java,
                        activity.supportFragmentManager,
                        false,
                    )
                }
            }
        }
    }

    fun checkChatUnlockByUuid(activity: FragmentActivity, userUuid: String, refer: String) {
        activity.lifecycleScope.launch {
            // This method always fetches, because only the uuid is known. The dialog then gets the
            // fetched profile.
            ProfileApi.fetchProfile(userUuid).flowOn(Dispatchers.IO)
            .catchNetworkWithCallback { message ->
                ToastUtils.showMessage(message)
            }.collect { user ->
                if (user.isChatUnlocked == true) {
                    openMessageDetail(activity, user.uuid) {
                        ToastUtils.showMessage("暂时无法聊天")
                    }
                } else {
                    FragmentUtils.showDialog(
                        UnlockQueryStateDialog.createViewChat(user, refer),
                        UnlockQueryStateDialog::class.java,
                        activity.supportFragmentManager,
                        false,
                    )
                }
            }
        }
    }

    fun checkLiveUnlock(activity: FragmentActivity, user: UserProfile, liveUuid: String?) {
        activity.lifecycleScope.launch {
            // Each emission carries the user along with the outcome, so the collector can still
            // build the dialog.
            flow<Pair<UserProfile, Boolean>> {
                    val isChatUnlocked = user.isChatUnlocked
                        ?: ProfileApi.fetchProfile(user.uuid)
                            .single().isChatUnlocked
                    if (isChatUnlocked == true) {
                        emit(user to true)
                    } else {
                        // runCatching keeps a failed unlock request out of
                        // catchNetworkWithCallback, so that case produces no toast. It becomes a
                        // false result instead. The profile fetch above is not wrapped, so its
                        // errors still reach the toast handler.
                        val result = runCatching {
                            LiveApi.fetchLiveUnlock(user.uuid).single()
                            Unit
                        }
                        // Example: the flag is null, the fetched flag is false, and
                        // fetchLiveUnlock completes. The tracker records true, and (user, true)
                        // opens the chat. The emitted user is the passed profile, not the fetched
                        // one.
                        if (result.isSuccess) {
                            // 触发解锁事件
                            LiveTracker.trackLiveUserUnlockChat(user.uuid, true, liveUuid)
                            emit(user to true)
                        } else {
                            // A failed unlock is also tracked, with false, so both outcomes are
                            // recorded along with liveUuid.
                            LiveTracker.trackLiveUserUnlockChat(user.uuid, false, liveUuid)
                            emit(user to false)
                        }
                    }
                }.flowOn(Dispatchers.IO)
            .catchNetworkWithCallback { message ->
                ToastUtils.showMessage(message)
            }.collect { (user, isChatUnlocked) ->
                if (isChatUnlocked) {
                    openMessageDetail(activity, user.uuid) {
                        ToastUtils.showMessage("暂时无法聊天")
                    }
                } else {
                    FragmentUtils.showDialog(
                        UnlockQueryStateDialog.createViewChat(user, "语聊房"),
                        UnlockQueryStateDialog::class.java,
                        activity.supportFragmentManager,
                        false,
                    )
                }
            }
        }
    }

    /**
     * This follows the same resolve-then-route steps as checkChatUnlock but reads
     * isSecretUnlocked. On success it opens SecretDetailFragment instead of a message thread.
     */
    fun checkSecretUnlock(
        activity: FragmentActivity,
        user: UserProfile,
        refer: String,
    ) {
        activity.lifecycleScope.launch {
            flow {
                    val isSecretUnlocked = user.isSecretUnlocked
                        ?: ProfileApi.fetchProfile(user.uuid).single().isSecretUnlocked
                    emit(isSecretUnlocked)
                }.flowOn(Dispatchers.IO)
            .catchNetworkWithCallback { message ->
                ToastUtils.showMessage(message)
            }.collect { isSecretUnlocked ->
                if (isSecretUnlocked == true) {
                    // Nothing is fetched to open the detail screen here. It gets only the uuid,
                    // not the profile.
                    SecretDetailFragment.launch(activity, user.uuid)
                } else {
                    FragmentUtils.showDialog(
                        UnlockQueryStateDialog.createUnlockSecret(user, refer),
                        UnlockQueryStateDialog::class.java,
                        activity.supportFragmentManager,
                        false,
                    )
                }
            }
        }
    }

    fun checkSecretUnlockByUuid(
        activity: FragmentActivity,
        userUuid: String,
        refer: String,
    ) {
        activity.lifecycleScope.launch {
            // This always fetches the profile, as checkChatUnlockByUuid does, and routes on the
            // fetched isSecretUnlocked.
            ProfileApi.fetchProfile(userUuid).flowOn(Dispatchers.IO)
            .catchNetworkWithCallback { message ->
                ToastUtils.showMessage(message)
            }.collect { user ->
                if (user.isSecretUnlocked == true) {
                    SecretDetailFragment.launch(activity, user.uuid)
                } else {
                    FragmentUtils.showDialog(
                        UnlockQueryStateDialog.createUnlockSecret(user, refer),
                        UnlockQueryStateDialog::class.java,
                        activity.supportFragmentManager,
                        false,
                    )
                }
            }
        }
    }
}
