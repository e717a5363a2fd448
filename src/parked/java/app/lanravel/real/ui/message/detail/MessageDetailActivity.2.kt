package app.lanravel.real.ui.message.detail

import flow.catchNetworkWithCallback
import app.badge2.ImageTypeProvider
import app.gift.view.GiftMessageRow
import app.message.ui.MessageInputView
import app.support.FragmentUtils
import app.lanravel.real.ui.message.gift.MessageSendGiftFragment
import app.util.ToastUtils
import fg.LoadingDialogFragment
import quickchat.QuickChatTabDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import lazyload.PageResult

class MessageDetailActivity {

    class MessageTextHandler(
        private val activity: MessageDetailActivity,
    ) : (String) -> Unit {
        override fun invoke(p1: String) {
            activity.adapter.showError(p1)
        }
    }

    class GiftErrorToast : (String) -> Unit {
        override fun invoke(p1: String) {
            ToastUtils.showMessage(p1)
        }
    }

    class GiftLoadErrorHandler(
        private val activity: MessageDetailActivity,
    ) {
        /**
         * On a failed gift load the refresh loop restarts and the loading dialog closes; the
         * throwable is not shown here.
         */
        suspend operator fun invoke(p1: FlowCollector<List<GiftMessageRow>>, p2: Throwable) {
            activity.startRefreshLoop(false)
            LoadingDialogFragment.dismiss(activity.supportFragmentManager)
        }
    }

    class HistoryErrorHandler(
        private val activity: MessageDetailActivity,
    ) {
        /**
         * On a failed history page the adapter leaves its loading state.
         */
        suspend operator fun invoke(p1: FlowCollector<PageResult<List<GiftMessageRow>>>, p2: Throwable) {
            activity.startRefreshLoop(false)
            activity.adapter.finishLoading()
        }
    }



    class MessageInputCallbacks(
        activity: MessageDetailActivity,
    ) : MessageInputView.MessageInputCallback {
        override val pickPhotoListener: () -> Unit =  {
            activity.imagePicker.launch(
                ImageTypeProvider.newImageTypeBuilder().withDefaults().buildImageType()
            )
        }
        override val sendMessageTextListener: (String) -> Unit =  {
            activity.sendText(it)
        }
        override val sendMessageAudioListener: (String, Long) -> Unit = { audio, length ->
            activity.sendAudio(audio, length)
        }
        override val sendGiftClickListener: () -> Unit =  {
            val user = activity.repository.targetUser
            if (user != null) {
                FragmentUtils.showDialog(
                    MessageSendGiftFragment.newInstance(user),
                    MessageSendGiftFragment::class.java,
                    activity.supportFragmentManager,
                    false
                )
            }
        }
        override val quickChatClickListener: () -> Unit =  {
            FragmentUtils.showDialog(
                QuickChatTabDialog.newInstance(),
                QuickChatTabDialog::class.java,
                activity.supportFragmentManager,
                false
            )
        }
    }

    class PageCollector(
        private val activity: MessageDetailActivity,
    ) : FlowCollector<PageResult<List<GiftMessageRow>>> {
        override suspend fun emit(value: PageResult<List<GiftMessageRow>>) {
            // Stored again on every page, so tracking always carries the current repository's
            // target user uuid.
            activity.screenTrackProperties["target_user_uuid"] =
                activity.repository.targetUserUuid
            activity.active = true
            activity.toolbarController.bindUser(activity.repository.targetUser)
            activity.appbarController.bindTargetUser(activity.repository)
            activity.sendbarController.updateVisibility(activity.repository.targetUser)
            activity.adapter.submitPage(value)
            // Must follow submitPage, so the header uses the item count and hasOlder from the page
            // just submitted.
            activity.appbarController.updateHeaderLayout(
                activity.listController.itemCount,
                activity.adapter.hasOlder
            )
        }
    }

    class RecallMessageRoutine(
        activity: MessageDetailActivity,
        uuid: String,
    ) {
        private val activity = activity
        private val uuid = uuid

        suspend fun run() {
            activity.repository.recallMessage(uuid)
                .flowOn(Dispatchers.IO)
                .onCompletion {
                    // Runs on success, failure or cancellation, so the refresh loop restarts and
                    // the loading dialog closes however the recall ends.
                    activity.startRefreshLoop(false)
                    LoadingDialogFragment.dismiss(activity.supportFragmentManager)
                }
                .catchNetworkWithCallback { ToastUtils.showMessage(it) }
                .collect {
                    // Waits for the removal to finish so the refresh that follows never still
                    // shows the recalled message.
                    activity.listController.removeMessage(uuid).join()
                    activity.adapter.refresh()
                }
        }
    }
}
