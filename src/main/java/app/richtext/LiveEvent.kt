/*
 * Models the commands that arrive on a live room's message channel as one sealed hierarchy and
 * turns raw JSON into them. The companion's parse reads a "type" string and an optional "data"
 * object with fastjson, then maps each known type to one subclass. Chat-style events build their
 * element lists through BbCodeParser or ChatMessageFactory, and arrival handling asks
 * LiveManagerRepository whether the current user holds a seat. Empty input, unknown types and
 * exceptions thrown while parsing all collapse to Unsupported, so callers get an event instead of
 * an exception for malformed commands.
 */
package app.richtext

import app.bbcode.BbCodeParser
import app.bbcode.ChatMessageFactory
import app.decor.UserProfile
import app.gift.model.Gift as GiftItem
import colive.CoLiveInviteInfo
import hat.StreamerScore
import app.room.Room
import app.session.UserSession
import app.support.LiveLogger
import app.lanravel.real.ui.live.service.LiveManagerRepository
import com.alibaba.fastjson.JSON
import live.pk.model.ScoreRanking
import java.util.UUID

/**
 * Sealed, so a when over LiveEvent can be exhaustive and every new event type must be handled
 * wherever such a when is written.
 */
sealed class LiveEvent {

    /**
     * Returned by parse for empty input, an unrecognised type, or any exception caught while
     * parsing, so receivers can simply ignore it.
     */
    data object Unsupported : LiveEvent()

    /**
     * Payload-free signals such as this one and the next few are matched on type alone; parse
     * never reads the data object for them.
     */
    data object LiveUpdate : LiveEvent()

    data object LivePermissionUpdate : LiveEvent()

    data object StreamersUpdate : LiveEvent()

    data object PKBuffsUpdate : LiveEvent()

    data object PKStreamersUpdate : LiveEvent()

    data object LiveConfessionBannerUpdate : LiveEvent()

    /**
     * 直播间贵宾用户进入的消息
     */
    data class UserArrive(
        val user: UserProfile,
        val relatedAlvoVanStreamerUuids: List<String>,
        val chat: LiveChatText,
    ) : LiveEvent()

    /**
     * 礼物消息
     */
    data class Gift(
        val gift: GiftItem,
        val user: UserProfile,
        val toUser: UserProfile,
        val toUserScore: Long,
        val toUserStarlightScore: Long,
        /**
         * 优先级
         */
        var priority: Int,
        /**
         * 连击
         */
        val count: Int,
        /**
         * 发了个数
         */
        val quantity: Int,
        /**
         * 礼物时长
         */
        val duration: Long,

        var consumed: Boolean = false,

        /** 礼物附带的心声文本，无则 null */
        var confessionText: String? = null,
        /** 是否带有礼物墙冠名 */
        val hasGiftWallNaming: Boolean,
    ) : LiveEvent()

    /**
     * 礼物盲盒
     */
    data class GiftBox(
        val boxGift: GiftItem,
        val boxCount: Int,
        val user: UserProfile,
        val toUser: UserProfile,
        val toUserScore: Long,
        val toUserStarlightScore: Long,
        val gifts: List<GiftItem>,
        val giftQuantities: Map<String, Int>
    ) : LiveEvent()

    /**
     * 直播间特效
     */
    data class LiveCrown(
        val crownData: AnimatedLayout,
    ) : LiveEvent()

    /**
     * 直播间公聊消息
     */
    data class LiveChatText(
        val isWorld: Boolean,
        val list: List<RichTextElement>,
    ) : LiveEvent() {
        /**
         * Declared in the body, not the constructor, so it is left out of equals, hashCode and
         * copy; a copy() starts with a null bubble and must have it reassigned.
         */
        var bubble: BubbleStyle? = null

        /**
         * Generated per instance in the body, so two LiveChatText values that are equal by isWorld
         * and list still carry different ids, and copy() produces a fresh id.
         */
        val uniqueUid: String = UUID.randomUUID().toString()
    }

    /**
     * 漂浮提示语
     */
    data class LiveFloatText(
        val backgroundStyle: String,
        val backgroundAssetsUrl: String?,
        val list: List<RichTextElement>,
    ) : LiveEvent()

    /**
     * 帽子PK得分更新
     */
    data class HatFightScoresUpdate(
        val streamerScores: List<StreamerScore>
    ) : LiveEvent()

    /**
     * PK得分更新
     */
    data class PKScoresUpdate(
        val prileTecScoreResponse: ScoreRanking
    ) : LiveEvent()

    /**
     * 警告
     */
    data class Warning(
        val text: String
    ) : LiveEvent()

    /**
     * 连麦邀请
     */
    data class CoLiveInvite(
        val composite: CoLiveInviteInfo
    ) : LiveEvent()

    /**
     * 收到连麦请求
     */
    data object CoLiveRequest : LiveEvent()

    /**
     * 收到PK邀请
     */
    data class PKInvitationReceived(
        val fromLiveUuid: String,
        val fromRoom: Room,
        val pkDuration: Long,
    ) : LiveEvent()

    /**
     * 游戏下单成功
     */
    data class BelmeNexOrderSuccess(
        val sudMgId: String,
        val sudCmd: String,
        val user: UserProfile,
        val toUser: UserProfile
    ) : LiveEvent()

    internal companion object {
        /**
         * Dispatches on the "type" field. Each payload-bearing branch requires "data" to be
         * present and converts it to a bean whose fields are copied into the event, and the when's
         * value is the result of the try.
         */
        fun parse(repository: LiveManagerRepository, jsonString: String): LiveEvent {
            // Returns before logging, so empty commands never reach LiveLogger.
            if (jsonString.isEmpty()) return Unsupported
            LiveLogger.instance.log("LiveCommend", jsonString)
            return try {
                val jObject = JSON.parseObject(jsonString)
                // A missing type throws IllegalArgumentException here, which the catch below turns
                // into Unsupported.
                val type = requireNotNull(jObject.getString("type")) { "没有解析出 type" }
                // May be null; only the branches that need a payload call requireNotNull on it, so
                // payload-free types still parse without data.
                val data = jObject.getJSONObject("data")
                when (type) {
                    "streamers_update" -> StreamersUpdate
                    "pk_streamers_update" -> PKStreamersUpdate
                    "pk_buffs_update" -> PKBuffsUpdate
                    "live_update" -> LiveUpdate
                    "user_arrive" -> {
                        val bean = requireNotNull(data).toJavaObject(AlvoVanNotice::class.java)

                        // 如果是自己，且已经在麦位上，就不发送消息
                        if (bean.user.uuid == UserSession.instance.currentUser?.uuid) {
                            if (repository.isCurrentUserInSeat()) {
                                return Unsupported
                            }
                        }

                        // Copies the effect flag from the notice onto the profile, so it travels
                        // with the same user object that goes into the chat messages and into
                        // UserArrive.
                        bean.user.internalShowAlvoVanEffect = bean.showAlvoVanEffect
                        val item = ChatMessageFactory.buildArriveMessages(
                            arrive = bean,
                            isCurrentUserInSeat = repository.isCurrentUserInSeat()
                        )
                        // The arrival chat is always a non-world LiveChatText built from the
                        // factory's element list.
                        UserArrive(
                            user = bean.user,
                            relatedAlvoVanStreamerUuids = bean.alvoVanStreamerUuids,
                            chat = LiveChatText(false, item)
                        )
                    }
                    "live_permission_update" -> LivePermissionUpdate
                    "act_crown" -> {
                        val bean = requireNotNull(data).toJavaObject(AnimatedLayout::class.java)
                        LiveCrown(bean)
                    }
                    "gift" -> {
                        val bean = requireNotNull(data).toJavaObject(ConfessionGift::class.java)
                        // Priority and duration are taken from the gift item rather than the
                        // notice, and both scores are widened to Long; consumed starts false.
                        val e = Gift(
                            gift = bean.gift,
                            user = bean.user,
                            toUser = bean.toUser,
                            toUserScore = bean.toUserScore.toLong(),
                            toUserStarlightScore = bean.toUserStarlightScore.toLong(),
                            priority = bean.gift.priority,
                            count = bean.count,
                            quantity = bean.quantity,
                            duration = bean.gift.duration,
                            confessionText = bean.confessionText,
                            hasGiftWallNaming = bean.hasGiftWallNaming,
                        )

                        e
                    }
                    "text" -> {
                        val bean = requireNotNull(data).toJavaObject(ScopedRichText::class.java)
                        // associateBy keeps the last entry for a repeated uuid, so duplicate users
                        // or badges in the payload resolve to whichever appears later.
                        val users = bean.richText.data.users.associateBy { it.uuid }
                        val userBadges = bean.richText.data.userBadges.associateBy { it.uuid }
                        val bubble = bean.richText.bubble
                        val liveChatText = LiveChatText(
                            isWorld = bean.scope == "world",
                            list = BbCodeParser.parse(
                                bean.richText.code,
                                users,
                                userBadges,
                            ),
                        )
                        // Assigned after construction because bubble is not a constructor
                        // parameter.
                        liveChatText.bubble = bubble
                        liveChatText
                    }
                    "warning" -> {
                        val bean = requireNotNull(data).toJavaObject(TextMessage::class.java)
                        Warning(bean.text)
                    }
                    "gift_box" -> {
                        val bean = requireNotNull(data).toJavaObject(GiftBoxInfo::class.java)
                        // Example: giftUuids [a, b, a] with gift items for a and b gives gifts [A,
                        // B] in first-seen order and giftQuantities {a=2, b=1}.
                        GiftBox(
                            boxGift = bean.boxGift,
                            boxCount = bean.boxQuantity,
                            user = bean.user,
                            toUser = bean.toUser,
                            toUserScore = bean.toUserScore.toLong(),
                            toUserStarlightScore = bean.toUserStarlightScore.toLong(),
                            gifts = bean.gifts.associateBy { it.uuid }.let { map ->
                                bean.giftUuids.distinct().mapNotNull { map[it] }
                            },
                            giftQuantities = bean.giftUuids.groupingBy { it }.eachCount()
                        )
                    }
                    "co_live_invite" -> {
                        val invitationNotice = requireNotNull(data).toJavaObject(InvitationNotice::class.java)
                        val composite = CoLiveInviteInfo(
                            invitation = invitationNotice.invitation,
                            user = invitationNotice.user,
                            toUser = invitationNotice.toUser,
                        )
                        CoLiveInvite(composite)
                    }
                    "float" -> {
                        val bean = requireNotNull(data).toJavaObject(BackgroundStyle::class.java)
                        val users = bean.richText.data.users.associateBy { it.uuid }
                        val userBadges = bean.richText.data.userBadges.associateBy { it.uuid }
                        // A null backgroundStyle becomes an empty string, while
                        // backgroundAssetsUrl stays nullable.
                        LiveFloatText(
                            backgroundStyle = bean.backgroundStyle ?: "",
                            backgroundAssetsUrl = bean.backgroundAssetsUrl,
                            list = BbCodeParser.parse(
                                bbcode = bean.richText.code,
                                userMap = users,
                                badgeMap = userBadges
                            )
                        )
                    }
                    "act_live_confession_item_update" -> LiveConfessionBannerUpdate
                    "game_sud_order_success" -> {
                        val bean = requireNotNull(data)
                        // Reads the payload by its snake_case keys directly instead of through a
                        // bean; a missing id throws in requireNotNull and a missing user object
                        // fails on the null JSONObject, both ending in Unsupported.
                        LiveEvent.BelmeNexOrderSuccess(
                            sudMgId = requireNotNull(bean.getString("sud_mg_id")),
                            sudCmd = requireNotNull(bean.getString("sud_cmd")),
                            user = bean.getJSONObject("user").toJavaObject(UserProfile::class.java),
                            toUser = bean.getJSONObject("to_user").toJavaObject(UserProfile::class.java),
                        )
                    }
                    "hat_fight_scores_update" -> {
                        // A missing "streamer_scores" array throws when toJavaList is called on
                        // null, which is caught as a parse failure.
                        val scores = requireNotNull(data).getJSONArray("streamer_scores")
                            .toJavaList(StreamerScore::class.java)
                            .let { requireNotNull(it) }
                        HatFightScoresUpdate(scores)
                    }
                    "pk_scores_update" -> {
                        val liveRoomPKScores = requireNotNull(data).toJavaObject(ScoreRanking::class.java)
                        PKScoresUpdate(liveRoomPKScores)
                    }
                    "co_live_request" -> CoLiveRequest
                    "pk_invitation_received" -> {
                        val jsonObj = requireNotNull(data)
                        // from_room must be present for the same reason, whereas a missing
                        // pk_duration yields 0 because getLongValue defaults to zero.
                        PKInvitationReceived(
                            fromLiveUuid = requireNotNull(jsonObj.getString("from_live_uuid")),
                            fromRoom = jsonObj.getJSONObject("from_room")
                                .toJavaObject(Room::class.java),
                            pkDuration = jsonObj.getLongValue("pk_duration"),
                        )
                    }
                    else -> Unsupported
                }
            } catch (e: Exception) {
                // The failure is only printed, not rethrown or logged through LiveLogger, and the
                // command is reduced to Unsupported.
                e.printStackTrace()
                Unsupported
            }
        }
    }
}
