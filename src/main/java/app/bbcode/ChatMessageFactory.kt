/*
 * Turns live-room events (arrivals, single gifts, gift boxes and their contents, background magic)
 * into ordered lists of RichTextElement pieces, and makes random canned replies for welcoming or
 * thanking a user. Each builder appends user, text, image and action elements in display order, so
 * list position is the rendering order. The builders that may add an action button read the
 * logged-in user from UserSession, which decides whether a "welcome" or "thanks" button appears.
 * Gift level labels come from a private level-to-style map read through getLevelStyle.
 */
package app.bbcode

import android.graphics.Color
import app.format.DurationFormatter
import app.richtext.AlvoVanNotice
import app.richtext.LiveEvent
import app.richtext.RichTextElement
import app.session.UserSession
import app.lanravel.real.App
import app.lanravel.real.R
import androidx.core.content.ContextCompat
import app.util2.DimensionUtils

/**
 * 聊天消息工厂
 *
 * 职责：将后台原始数据构建为 RichTextElement 富文本对象列表
 */
object ChatMessageFactory {

    @JvmField
    val welcomeReplies = arrayOf(
        "来了就别走，惊喜在后头",
        "千里缘分一线牵，欢迎来到直播间",
        "灯光话筒已就位，就等你来",
        "欢迎大佬鸭 啾咪~",
        "欢迎进入直播间，人家都等你好久了",
        "直播间里人气旺，全靠大家来捧场",
        "来的潇洒走得酷，刷刷礼物显风度",
        "大佬大驾光临，欢迎欢迎",
        "欢迎老板光临，你想要的样子我都有",
        "全麦都是宝藏，cpdd你是唯一",
        "别动！让我用英文来撩你！cpdd",
        "明人不说暗话，我想和你互动一下",
        "跟新来的小伙伴贴贴",
        "来了就别走了呀",
        "全体起立，欢迎👏",
        "来了就好",
    )

    /**
     * Pool for randomGiftReply; it must stay non-empty, because Array.random() throws on an empty
     * array.
     */
    @JvmField
    val giftReplies = arrayOf(
        "金屋银屋，不如大佬送的礼物",
        "左眼皮跳半天原来你才是我的财神",
        "送礼快姿势帅，这样的大佬谁不爱！",
        "感谢大佬的礼物，真是泰酷辣",
        "糟糕，又被大佬帅到了",
        "老板真优秀，谁人不赞666",
        "今天也是被大佬的钞能力惊呆的一天",
        "哦莫哦莫~感谢大佬的礼物",
        "你我本无缘，全靠刷点钱",
        "回血成功，您的宝宝心情值加50",
        "把大佬真优秀焊在公屏上好吗！",
        "这波礼物直接戳中心巴，谁能不爱啊家人们",
        "就是说，我们的大佬人还怪好的咧",
        "天呐，我们直播间出息了",
        "这就是大佬的钞能力",
    )

    /**
     * 构建用户入场消息
     */
    fun buildArriveMessages(arrive: AlvoVanNotice, isCurrentUserInSeat: Boolean): List<RichTextElement> {
        // Built as a mutable list because the VIP branch later inserts at the front, not only at
        // the end.
        val messageElements = mutableListOf<RichTextElement>()

        // 用户徽章
        arrive.user.badges?.takeIf { it.isNotEmpty() }?.forEach { badge ->
            messageElements += RichTextElement.UserBadgeElement(badge, true)
        }?.also { messageElements += RichTextElement.TextElement(" ") }

        // 用户信息
        messageElements += RichTextElement.UserElement(arrive.user)

        // 入场效果文案
        val effectMount = arrive.user.effectMount
        // Only one entrance phrase is added: the when below takes the first match, so a VIP mount
        // wins over a guard, a guard over an ordinary mount, a mount over an entrance effect, and
        // the raw notice text is the fallback.
        val effectGuard = arrive.user.effectGuard
        val effectEntrance = arrive.user.effectEntrance
        when {
            effectMount?.isAlvoVan == true -> {
                // 贵宾等级标识
                arrive.user.liveAlvoVanLevel?.takeIf { it.isNotEmpty() }?.let { level ->
                    val levelDrawable = when (level) {
                        "level_1" -> R.drawable.ic_live_honor_guest_user_level_1
                        "level_2" -> R.drawable.ic_live_honor_guest_user_level_2
                        "level_3" -> R.drawable.ic_live_honor_guest_user_level_3
                        else -> R.drawable.ic_live_honor_guest_user_level_1
                    }.let { ContextCompat.getDrawable(App.context, it) }
                    // Bounds are set here so the drawable has a fixed 65x20 dp size before it is
                    // wrapped in an element.
                    levelDrawable?.setBounds(0, 0, DimensionUtils.dpToPxInt(65), DimensionUtils.dpToPxInt(20))
                    levelDrawable?.let {
                        // Inserting at index 0 twice puts the second insert first, so the result
                        // starts image, space, then any badges and the user.
                        messageElements.add(0, RichTextElement.TextElement(" "))
                        messageElements.add(0, RichTextElement.ImageElement(it))
                    }
                }
                messageElements += RichTextElement.TextElement(" 贵宾入场")
            }
            effectGuard != null -> {
                messageElements += RichTextElement.TextElement(" ${effectGuard.effectName}光临本房间")
            }
            effectMount != null -> {
                messageElements += RichTextElement.TextElement(" 坐着${effectMount.effectName}光临本房间")
            }
            effectEntrance != null -> {
                messageElements += RichTextElement.TextElement(" 闪亮登场")
            }
            else -> {
                // Used only when the user has no mount, guard or entrance effect.
                messageElements += RichTextElement.TextElement(" ${arrive.text}")
            }
        }

        // 欢迎按钮
        if (isCurrentUserInSeat && arrive.user.uuid != UserSession.instance.currentUser?.uuid) {
            // Shown only while the current user is seated and only for someone other than that
            // user.
            messageElements += RichTextElement.ActionElement("【欢迎】", "welcome", arrive.user)
        }

        return messageElements
    }

    /**
     * 构建礼物盒子开出消息
     */
    fun buildGiftBoxMessages(giftBox: LiveEvent.GiftBox): List<RichTextElement> {
        return mutableListOf(
            RichTextElement.UserElement(giftBox.toUser),
            RichTextElement.TextElement(" 从 "),
            RichTextElement.UserElement(giftBox.user),
            RichTextElement.TextElement(" 送的${giftBox.boxGift.name}开出了"),
        ).apply {
            // Each opened gift adds its count, looked up in giftQuantities by the gift's uuid,
            // then its name, then an optional level label.
            giftBox.gifts.forEachIndexed { index, gift ->
                this += RichTextElement.TextElement("${giftBox.giftQuantities[gift.uuid]}个", Color.WHITE, true)
                this += RichTextElement.TextElement(gift.name, 0xFFFFA800.toInt(), true)
                // A level label and its brackets appear only for levels present in levelStyles;
                // otherwise the brackets are skipped too.
                if (getLevelStyle(gift.level) != null) {
                    this += RichTextElement.TextElement("「")
                    getLevelStyle(gift.level)?.let {
                        this += RichTextElement.TextElement(it.first, it.second)
                    }
                    this += RichTextElement.TextElement("」")
                }
                // Separator goes between items but not after the last; with three gifts it follows
                // index 0 and 1 only.
                if (index != giftBox.gifts.size - 1) {
                    this += RichTextElement.TextElement("、")
                }
            }
            // Zero or negative starlight scores add nothing.
            if (giftBox.toUserStarlightScore > 0) {
                this += RichTextElement.TextElement(" +${giftBox.toUserStarlightScore}星光值", Color.WHITE, true)
            }
        }
    }

    /**
     * 构建礼物盒子赠送消息
     */
    fun buildGiftBoxSendMessages(giftBox: LiveEvent.GiftBox): List<RichTextElement> {
        return mutableListOf(
            RichTextElement.UserElement(giftBox.user),
            RichTextElement.TextElement(" 送给 "),
            RichTextElement.UserElement(giftBox.toUser),
            RichTextElement.TextElement(" ${giftBox.boxCount}个", Color.WHITE, true),
            RichTextElement.TextElement(" ${giftBox.boxGift.name}", 0xFFFFA800.toInt(), true),
        ).apply {
            val currentUser = UserSession.instance.currentUser
            // The thanks button appears only for the receiver viewing their own gift, and not when
            // they sent the box to themselves.
            if (currentUser?.uuid == giftBox.toUser.uuid && currentUser?.uuid != giftBox.user.uuid) {
                this += RichTextElement.ActionElement("【感谢】", "thanks", giftBox.user)
            }
        }
    }

    /**
     * 构建赠送礼物消息
     */
    fun buildGiftCommendMessages(giftCommend: LiveEvent.Gift): List<RichTextElement> {
        return mutableListOf(
            RichTextElement.UserElement(giftCommend.user),
            RichTextElement.TextElement(" 送给 "),
            RichTextElement.UserElement(giftCommend.toUser),
            RichTextElement.TextElement(" ${giftCommend.quantity}个", Color.WHITE, true),
            RichTextElement.TextElement(" ${giftCommend.gift.name}", 0xFFFFA800.toInt(), true),
        ).apply {
            // Same rule as for gift boxes: only a positive starlight score is shown.
            if (giftCommend.toUserStarlightScore > 0) {
                this += RichTextElement.TextElement(" +${giftCommend.toUserStarlightScore}星光值", Color.WHITE, true)
            }
            val currentUser = UserSession.instance.currentUser
            if (currentUser?.uuid == giftCommend.toUser.uuid && currentUser?.uuid != giftCommend.user.uuid) {
                this += RichTextElement.ActionElement("【感谢】", "thanks", giftCommend.user)
            }
        }
    }

    /**
     * 构建魔法消息
     */
    fun buildMagicMessages(giftCommend: LiveEvent.Gift): List<RichTextElement> {
        // Duration text comes from DurationFormatter applied to the event's duration.
        return arrayListOf(
            RichTextElement.UserElement(giftCommend.user),
            RichTextElement.TextElement(" 给房间背景注入了${DurationFormatter.formatDuration(giftCommend.duration)}魔法"),
        )
    }

    /**
     * 随机生成礼物回复
     */
    fun randomGiftReply(userName: String): String {
        // Picks one line at random and appends an @mention of the given name.
        return "${giftReplies.random()} @$userName"
    }

    /**
     * 随机生成欢迎回复
     */
    fun randomWelcomeReply(userName: String): String {
        return "${welcomeReplies.random()} @$userName"
    }

    /**
     * 礼物等级对应的名称与颜色
     */
    private val levelStyles = mapOf(
        "level1" to ("稀有" to 0xFF5CD3AB.toInt()),
        "level2" to ("精英" to 0xFF268AFF.toInt()),
        "level3" to ("史诗" to 0xFF9D3EFF.toInt()),
        "level4" to ("传说" to 0xFFFFE145.toInt()),
        "level5" to ("典藏" to 0xFFFF6C1A.toInt()),
        "level6" to ("极品" to 0xFFFF439D.toInt()),
        "level7" to ("至尊" to 0xFFFF382C.toInt()),
    )

    /**
     * Returns null for a null level or any key not in levelStyles, which callers use to skip the
     * label.
     */
    fun getLevelStyle(level: String?): Pair<String, Int>? {
        return level?.let { levelStyles[it] }
    }
}
