/*
 * Loads and updates one message thread for the message-detail screen, starting from a launch
 * Intent that carries the thread uuid and, optionally, the whole thread as JSON. Call initThread
 * first. It sets messageThread, isTopThread, targetUser and liveComposite, and targetUserUuid and
 * the page builders read messageThread. Each send method calls its API, then reloads new messages
 * through loadLatest and emits them. buildMessageItems joins a page's ordered uuid list with its
 * side lists of users, messages, gifts, lives and rooms to make GiftMessageRow items, then fetches
 * game rounds for the page in one batch.
 */
package app.lanravel.real.ui.message.detail

import app.decor.UserProfile
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import app.lanravel.real.App
import app.lanravel.real.network.api.LiveGameApi
import app.lanravel.real.network.api.MessageApi
import app.lanravel.real.network.api.ProfileApi
import app.lanravel.real.network.api.ResourceApi
import app.lanravel.real.network.api.UserApi
import image.LocalImageBean
import com.alibaba.fastjson.JSON
import app.bitmap.flow.BitmapFlows
import message.MessagePage
import message.MessageThread
import app.gift.view.GiftMessageRow
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.single
import app.config.CacheDirectories
import live.model2.LiveComposite
import app.live.composite.LiveComposer
import lazyload.PageResult
import storage.BitmapSaver
import app.room.RoomDetail

class MessageDetailRepository(
    intent: Intent
) {
    /**
     * requireNotNull throws IllegalArgumentException when the extra is missing; the init block
     * later replaces this value with the uuid from the JSON thread.
     */
    private var messageThreadUuid: String = requireNotNull(intent.getStringExtra("bundle_uuid"))

    /**
     * Set in init only when bundle_json is present, otherwise first set by initThread; reading it
     * before either throws UninitializedPropertyAccessException.
     */
    private lateinit var messageThread: MessageThread

    val targetUserUuid: String get() = messageThread.toUserUuid

    var targetUser: UserProfile? = null
    var liveComposite: LiveComposite? = null
    /**
     * initThread turns a null server value into false, but toggleTopThread stores the server value
     * as it comes, so this can stay null.
     */
    var isTopThread: Boolean? = null
        private set

    init {
        val json = intent.getStringExtra("bundle_json")
        if (json != null && json.isNotEmpty()) {
            // The !! throws if fastjson parses the string to null, for example a literal "null".
            val thread = JSON.parseObject(json, MessageThread::class.java)!!
            messageThread = thread
            messageThreadUuid = thread.uuid
        }
    }

    /**
     * Steps run in a fixed order (thread info, history, thread lookup, partner profile, partner
     * live) and cancellation is checked between them, so a cancelled collector stops before the
     * next request.
     */
    suspend fun initThread() = flow {
        val threadInfo = MessageApi.getMessageThreadInfo(messageThreadUuid).single()
        isTopThread = threadInfo.isTopThread ?: false
        currentCoroutineContext().ensureActive()

        val history = MessageApi.fetchThreadMessages(messageThreadUuid).single()
        currentCoroutineContext().ensureActive()

        // The thread must be in the history response's messageThreads, or requireNotNull throws
        // and the flow fails.
        val thread = requireNotNull(history.messageThreads.firstOrNull { it.uuid == messageThreadUuid })
        messageThread = thread

        val otherUuid = messageThread.toUserUuid
        // The !! and requireNotNull make a missing partner uuid or profile fail the whole flow.
        targetUser = requireNotNull(ProfileApi.getUserProfile(otherUuid!!).single())
        currentCoroutineContext().ensureActive()

        // A user who is not live has no composite: the chat opens without one.
        val composite = runCatching { UserApi.getUserLive(otherUuid!!).single() }.getOrNull()
        currentCoroutineContext().ensureActive()
        liveComposite = composite

        // History pages are built with reverse = true.
        emit(toHistoryPage(history))
    }

    /**
     * Pages backwards from the oldest shown message; the result is a PageResult with the next
     * cursor and hasMore.
     */
    suspend fun loadHistory(oldestMessageUuid: String) =
        MessageApi.fetchMessages(
            messageThreadUuid = messageThreadUuid,
            cursor = oldestMessageUuid
        ).map { toHistoryPage(it) }

    /**
     * A null cursor is passed straight to fetchMessagesLoop; items keep server order (reverse =
     * false).
     */
    suspend fun loadLatest(latestMessageUuid: String?) =
        MessageApi.fetchMessagesLoop(
            messageThreadUuid = messageThreadUuid,
            cursor = latestMessageUuid
        ).map { toLoopPage(it) }

    suspend fun recallMessage(messageUuid: String) =
        MessageApi.deleteMessage(messageThreadUuid = messageThreadUuid, targetMessageUuid = messageUuid)

    /**
     * messageNum is sent as the gift quantity.
     */
    suspend fun sendMessage(giftUuid: String, messageNum: Int, latestMessageUuid: String?) =
        flow {
            MessageApi.sendMessageGift(
                messageThreadUuid = messageThreadUuid,
                giftUuid = giftUuid,
                giftQuantity = messageNum,
            ).single()
            currentCoroutineContext().ensureActive()

            emit(loadLatest(latestMessageUuid).single())
        }

    suspend fun sendImage(uri: Uri, latestMessageUuid: String?) =
        flow {
            // The image is decoded, saved as JPEG at quality 90 to a new upload file in the
            // external image cache, and uploaded together with the decoded width and height.
            val bitmap = BitmapFlows.loadFlow(App.context, uri).single()
            val file = BitmapSaver
                .save(
                    bitmap,
                    Bitmap.CompressFormat.JPEG,
                    90,
                    CacheDirectories.ExternalCache.ImageCache.getNewUpload().absolutePath
                )
            val uploaded = ResourceApi.uploadImage(
                localImage = LocalImageBean(file.absolutePath, bitmap.width, bitmap.height),
                usage = "message"
            ).single()

            MessageApi.sendMessageImage(
                messageThreadUuid = messageThreadUuid,
                imageUuid = uploaded.uuid
            ).single()
            currentCoroutineContext().ensureActive()

            emit(loadLatest(latestMessageUuid).single())
        }

    suspend fun sendVoice(filePath: String, duration: Long, latestMessageUuid: String?) =
        flow {
            val audio = ResourceApi.uploadAudio(
                audioFilePath = filePath,
                duration = duration,
                usage = "message"
            ).single()
            // The !! below throws if the upload response has no uuid.
            val uuid = audio.uuid
            currentCoroutineContext().ensureActive()

            MessageApi.sendMessageAudio(
                messageThreadUuid = messageThreadUuid,
                audioUuid = uuid!!,
            ).single()
            currentCoroutineContext().ensureActive()
            
            emit(loadLatest(latestMessageUuid).single())
        }

    /**
     * Sends plain text through sendMessageText.
     */
    suspend fun sendCardMessage(text: String, latestMessageUuid: String?) =
        flow {
            MessageApi.sendMessageText(
                messageThreadUuid = messageThreadUuid,
                text = text,
            ).single()
            currentCoroutineContext().ensureActive()

            emit(loadLatest(latestMessageUuid).single())
        }

    /**
     * After adding or removing, the top state is read back from the server instead of being taken
     * from enable.
     */
    suspend fun toggleTopThread(enable: Boolean) = flow {
        if (enable) {
            MessageApi.topThreadAdd(messageThreadUuid = messageThreadUuid).single()
        } else {
            MessageApi.topThreadDelete(messageThreadUuid = messageThreadUuid).single()
        }
        currentCoroutineContext().ensureActive()

        val threadInfo = MessageApi.getMessageThreadInfo(messageThreadUuid).single()
        isTopThread = threadInfo.isTopThread
        emit(Unit)
    }

    // ======================= 分页转换工具（私有） =======================

    private suspend fun toHistoryPage(history: MessagePage):
            PageResult<List<GiftMessageRow>> {
        // With reverse = true, a list [a, b, c] is built in the order c, b, a.
        val items = buildMessageItems(history, reverse = true)
        return PageResult(
            items,
            history.page.cursor,
            history.page.hasMore
        )
    }

    /**
     * Polled pages keep list order and carry no cursor.
     */
    private suspend fun toLoopPage(loop: MessagePage): List<GiftMessageRow> =
        buildMessageItems(loop, reverse = false)

    /**
     * 按 page.list 的顺序（可倒序）把消息组装为条目：
     * - 找不到 message 或 user 的条目跳过；
     * - gift / live 类型消息缺少关联对象时跳过；
     * - 成功构建后调用 checkRole()；
     * - 若存在 currentGameRoundUuid，则批量拉取游戏轮次并链接到 roomDetail。
     */
    private suspend fun buildMessageItems(
        response: MessagePage,
        reverse: Boolean
    ): List<GiftMessageRow> {
        // Only uuids in page.list become items, whatever the side lists contain.
        val orderedUuids =
            if (reverse) response.page.list.reversed() else response.page.list

        // 按 uuid 建立索引
        val usersByUuid   = response.users.associateBy { it.uuid }
        // associateBy keeps the last entry when two share a uuid.
        val messagesByUuid= response.messages.associateBy { it.uuid }
        val giftsByUuid   = response.gifts.associateBy { it.uuid }
        val livesByUuid   = response.lives.associateBy { it.uuid }
        val roomsByUuid   = response.rooms.associateBy { it.uuid }

        val beans = ArrayList<GiftMessageRow>(orderedUuids.size)

        for (messageUuid in orderedUuids) {
            val message = messagesByUuid[messageUuid] ?: continue
            // A message whose sender is not in users is dropped.
            val u = usersByUuid[message.userUuid] ?: continue

            // gift 是可选的：若 message.giftUuid 非空但找不到 gift，则跳过该条
            val gift = if (message.type == "gift") {
                val gid = message.giftUuid
                if (!gid.isNullOrEmpty()) giftsByUuid[gid] ?: continue else null
            } else null

            // A live message needs its live, that live's fromRoomUuid and the room, or it is
            // dropped.
            val roomDetail = if (message.type == "live") {
                // 缺少 live、fromRoomUuid 或 room 时跳过该条
                val live = livesByUuid[message.liveUuid] ?: continue
                val fromRoomUuid = live.fromRoomUuid ?: continue
                val room = roomsByUuid[fromRoomUuid] ?: continue
                // 房间当前的直播及其用户
                val currentLive = livesByUuid[room.currentLiveUuid]
                val guest = usersByUuid[currentLive?.userUuid]
                RoomDetail(room, currentLive, guest)
            } else null

            val item = GiftMessageRow(
                message,
                u,
                gift,
                roomDetail
            ).also { it.checkRole(messageThread.userUuid) }

            beans += item
        }

        // —— 游戏轮次批量拉取 —— //
        val roundUuids = beans.mapNotNull { it.sender?.live?.currentGameRoundUuid }
        if (roundUuids.isNotEmpty()) {
            val roundMap = LiveGameApi.getGameRoundsBatch(roundUuids.toTypedArray()).single()
            // A cancelled collector stops here before the rounds are attached.
            currentCoroutineContext().ensureActive()
            val roundMapDetail = LiveComposer.GameRoundIndex(roundMap)
            // Every row with a sender is passed to the index, including senders without a round.
            beans.forEach { item -> item.sender?.let { roundMapDetail.attachToRoomComposite(it) } }
        }

        return beans
    }

    /**
     * Builds launch Intents for MessageDetailActivity with the extras this repository reads.
     */
    companion object Launcher {
        /** 基础配置 */
        fun baseIntent(context: Context): Intent =
            Intent(context, MessageDetailActivity::class.java)
                .putExtra("BaseActivity.INTENT_ANIMATION_TYPE", 1)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)

        /** bundle_uuid + bundle_json */
        fun threadIntent(context: Context, messageThreadBean: MessageThread): Intent =
            baseIntent(context)
                .putExtra("bundle_uuid", messageThreadBean.uuid)
                .putExtra("bundle_json", JSON.toJSONString(messageThreadBean))

        /** 只带 bundle_uuid */
        fun uuidIntent(context: Context, messageThreadUuid: String): Intent =
            baseIntent(context)
                .putExtra("bundle_uuid", messageThreadUuid)
    }
}
