package app.lanravel.real.ui.message.detail

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.lanravel.real.App
import app.lanravel.real.R
import app.lanravel.real.network.api.ProfileApi
import app.lanravel.real.ui.live.LiveActivity
import app.lanravel.real.ui.profile.detail.ProfileFragment
import fg.LoadingDialogFragment
import flow.catchNetworkWithCallback
import app.gift.view.GiftMessageRow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import lazyload.PageResult
import app.decor.UserProfile
import app.util.ToastUtils
import app.message.ui.MessageDetailView
import app.message.ui.UserCardView

class MessageDetailActivity : AppCompatActivity() {

    /**
     * Blocks the user; the dialog is dismissed in onCompletion, so it closes on both success and
     * failure.
     */
    private suspend fun loadProfileAndCollect(user: UserProfile) = ProfileApi
        .blockUser(user.uuid)
        .flowOn(Dispatchers.IO)
        .onCompletion { LoadingDialogFragment.dismiss(supportFragmentManager) }
        .catchNetworkWithCallback { ToastUtils.showMessage(it) }
        .collect {
            // Later profile clicks open the profile returned by the block call.
            repository.targetUser = it
            ToastUtils.showMessage(App.context.getString(R.string.user_block_positive))
        }

    private suspend fun unblockUser(user: UserProfile) = ProfileApi
        .unblockUser(user.uuid)
        .flowOn(Dispatchers.IO)
        .onCompletion { LoadingDialogFragment.dismiss(supportFragmentManager) }
        .catchNetworkWithCallback { ToastUtils.showMessage(it) }
        .collect {
            // Later reads of targetUser see the profile returned by the unblock call.
            repository.targetUser = it
            ToastUtils.showResToast(R.string.unblock)
        }

    //分页加载消息列表
    private suspend fun collectMessagePage(pageFlow: Flow<PageResult<List<GiftMessageRow>>>) = pageFlow
        .onStart { onPageLoadStart() }
        .onCompletion {
            // Runs on success, error or cancellation, so the next page load is never left blocked.
            isLoadingPage = false
            adapter.finishLoading()
        }
        .catchNetworkWithCallback(SendMessageLambda(this))
        .collect(MessageListCollector(this))

    //直播或者资料 点击监听
    class LiveOrProfileListener(private val activity: MessageDetailActivity) :
        MessageDetailView.MessageDetailCallback {
        override fun onPrimaryAction() {
            // Does nothing when no live composite has been loaded.
            val composite = activity.repository.liveComposite ?: return
            LiveActivity.openWithComposite(activity, composite)
        }

        override fun onSecondaryAction() {
            val user = activity.repository.targetUser ?: return
            ProfileFragment.open(activity, user)
        }
    }

    /**
     * Receives the error message from catchNetworkWithCallback and appends it to the list as text.
     */
    private class SendMessageLambda(private val activity: MessageDetailActivity) :
        (String) -> Unit {
        override fun invoke(input: String) {
            activity.adapter.appendText(input)
        }
    }

    //消息列表分页数据
    private class MessageListCollector(private val activity: MessageDetailActivity)
        : FlowCollector<PageResult<List<GiftMessageRow>>> {
        override suspend fun emit(value: PageResult<List<GiftMessageRow>>) {
            activity.adapter.submitPage(value)
        }
    }

    //点击监听
    private class MessageDetailMenuListener(private val activity: MessageDetailActivity) :
        UserCardView.UserCardCallback {

        /**
         * Ignores the clicked profile argument and opens repository.targetUser instead; does
         * nothing while it is null.
         */
        override val profileClickListener: (UserProfile) -> Unit = {
            val user = activity.repository.targetUser
            if (user != null) {
                ProfileFragment.open(activity, user)
            }
        }

        override val moreClickListener: (View) -> Unit = {
            activity.callShowMoreMenu(it)
        }

        /**
         * The send bar is cleared before the screen closes.
         */
        override val cancelClickListener: () -> Unit = {
            activity.sendbarController.clear()
            activity.finish()
        }

    }

}
