package standin

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * What the stand-in server knows, in memory: its settings, users, sessions and the SMS codes it
 * has sent. Handlers run one at a time, holding this object's lock.
 */
class ServerState {
    /**
     * While set, every request is answered with code 1 and this text.
     */
    @Volatile
    var maintenance: String? = null

    /**
     * While set, every request is answered with code 2 and this action (title, desc, action)
     * as its data: something the user has to do first.
     */
    @Volatile
    var requiredAction: JSONObject? = null

    /**
     * SHA-1 of the app's signing certificate, part of every signature; the host reports none.
     */
    var appSignature = ""

    /**
     * The app's server-side settings, served by /v1/constants.
     */
    val constants = JSONObject()

    /**
     * The splash ad shown at start, or none.
     */
    var splash: JSONObject? = null

    val users = LinkedHashMap<String, JSONObject>()
    val sessions = HashMap<String, Session>()

    /**
     * The last code sent to each mobile number: what the phone would receive.
     */
    val sentSmsCodes = HashMap<String, String>()

    class Session(val userUuid: String, var expiresAt: Long)

    /**
     * 1:1 chats by uuid, with their messages in the order sent (see [ChatRoutes]).
     */
    val threads = LinkedHashMap<String, ChatRoutes.Thread>()

    /**
     * The users each user has blocked.
     */
    val blocks = HashMap<String, MutableSet<String>>()

    /**
     * Who follows whom (follower to followed), oldest first.
     */
    val follows = mutableListOf<Pair<String, String>>()

    /**
     * Notifications sent to users (user_uuid), oldest first: type "unlock" or "answer", from_user_uuid,
     * unlock_request_uuid, read; and the unlock requests, by uuid: who asks (user_uuid) whom
     * (to_user_uuid) to unlock which target ("chat" or "secret"), and its status ("pending", ...).
     */
    val notifications = mutableListOf<JSONObject>()
    val unlockRequests = LinkedHashMap<String, JSONObject>()

    /**
     * Live rooms and lives by uuid (see [LiveRoutes]), and who follows which room (user to room).
     */
    val rooms = LinkedHashMap<String, JSONObject>()
    val lives = LinkedHashMap<String, JSONObject>()
    val roomFollows = mutableListOf<Pair<String, String>>()

    /**
     * Inside a live (see [LiveRoomRoutes]): each live's seats (user to position), the gifts that can
     * be sent in lives, in display order, the co-live requests (live_uuid, user_uuid, status), and
     * the rest of what goes on in the lives and their rooms ([LiveRoomState]).
     */
    val liveSeats = HashMap<String, LinkedHashMap<String, Int>>()
    val liveGifts = mutableListOf<JSONObject>()
    val coLiveRequests = mutableListOf<JSONObject>()
    var liveRoom = LiveRoomState()

    /**
     * The live tab's banners (live_category, image_uuid, action: title and url), in display order.
     */
    val liveBanners = mutableListOf<JSONObject>()

    /**
     * Hat fights (see [HatFightRoutes]): the hats a fight hands out (uuid, name, thumb_image_uuid,
     * min_score), each room's fight duration in ms, and the fights by uuid (live_uuid, hats,
     * start_time, duration).
     */
    val defaultHats = mutableListOf<JSONObject>()
    val hatFightDurations = HashMap<String, Long>()
    val hatFights = LinkedHashMap<String, JSONObject>()

    /**
     * PKs between two lives (see [PkRoutes]): each live's PK settings (pk_duration in seconds,
     * allow_pk_invitation), the invitations (from_live_uuid, to_live_uuid, pk_duration, status) and
     * the PKs by uuid (a_live_uuid, b_live_uuid, stage_time_intervals).
     */
    val pkSettings = HashMap<String, JSONObject>()
    val pkInvitations = mutableListOf<JSONObject>()
    val pks = LinkedHashMap<String, JSONObject>()

    /**
     * What can be bought, each with the wallet "category" it is sold in ("vip" for memberships).
     */
    val products = mutableListOf<JSONObject>()

    /**
     * Each user's balance per wallet category, and the bills of each "user/category", newest last.
     */
    val balances = HashMap<String, HashMap<String, Long>>()
    val bills = HashMap<String, MutableList<JSONObject>>()

    /**
     * Paid orders already credited, so a second verification credits nothing.
     */
    val creditedOrders = HashSet<String>()

    /**
     * The gifts that can be sent in a chat, in display order.
     */
    val chatGifts = mutableListOf<JSONObject>()

    /**
     * The questionnaires (see [QuestionRoutes]): who (user_uuid) answered whose (to_user_uuid)
     * questions, the answers, score and questions answered.
     */
    val questionnaires = mutableListOf<JSONObject>()

    /**
     * The me tab (see [MeRoutes]): each verified user's identity (id_card_name, id_card_number),
     * the face verifications begun (certify_id to the user, name and number given), the VIP redeem
     * codes not used yet (code to days of VIP), and who entered whose invite code (invitee to
     * inviter, oldest first).
     */
    val identities = HashMap<String, JSONObject>()
    val faceVerifications = HashMap<String, JSONObject>()
    val redeemCodes = HashMap<String, Int>()
    val inviters = LinkedHashMap<String, String>()

    /**
     * Decorations (see [DecorationRoutes]): every decoration by uuid (uuid, type, name, image_uuid,
     * ...), the store's products (uuid, decoration_uuid, name, price in keys, duration in ms), and
     * the records of what users bought (uuid, user_uuid, decoration_uuid, expire_time), oldest
     * first. What a user wears is the user's "decorations".
     */
    val decorations = LinkedHashMap<String, JSONObject>()
    val decorationProducts = mutableListOf<JSONObject>()
    val decorationRecords = mutableListOf<JSONObject>()

    /**
     * Uploaded images and audio clips by uuid (see [ResourceRoutes]), served back from the image host.
     */
    val uploads = LinkedHashMap<String, ResourceRoutes.Upload>()

    /**
     * By user uuid: each user's secret as the app reads it (uuid, private_images and private_audio
     * as uploaded entries, special_hobby, marital_status, male_size, female_size, house, car), and
     * each user's own question set, in order. The badge levels of every series (uuid, series, level,
     * name, score: the score that reaches it), and the gifts users received in chats (to_user_uuid,
     * user_uuid of the sender, gift_uuid, quantity), oldest first (see [ProfileRoutes]).
     */
    val secrets = HashMap<String, JSONObject>()
    val questions = HashMap<String, MutableList<JSONObject>>()
    val badges = mutableListOf<JSONObject>()
    val receivedGifts = mutableListOf<JSONObject>()

    /** The taps users made on other users' profiles (user_uuid, to_user_uuid, source), oldest first. */
    val taps = mutableListOf<JSONObject>()

    /** The users each user skipped in discovery (see [DiscoveryRoutes]). */
    val dislikes = HashMap<String, MutableSet<String>>()

    /**
     * Each user's settings (by user uuid), made on first read (see [SettingsRoutes]).
     */
    val userSettings = HashMap<String, JSONObject>()

    fun clear() = synchronized(this) {
        mobileTokens.clear()
        uploads.clear()
        secrets.clear()
        questions.clear()
        badges.clear()
        receivedGifts.clear()
        taps.clear()
        dislikes.clear()
        maintenance = null
        requiredAction = null
        appSignature = ""
        constants.clear()
        constants["features"] = JSONArray()
        // Seated users may play background music in a live (the tools sheet offers Music).
        constants["live_bgm_setting_enable"] = true
        splash = null
        users.clear()
        sessions.clear()
        sentSmsCodes.clear()
        threads.clear()
        blocks.clear()
        follows.clear()
        notifications.clear()
        unlockRequests.clear()
        rooms.clear()
        lives.clear()
        roomFollows.clear()
        liveSeats.clear()
        liveGifts.clear()
        coLiveRequests.clear()
        liveRoom = LiveRoomState()
        liveBanners.clear()
        liveBackgroundImages.clear()
        liveStays.clear()
        gameRounds.clear()
        trackedEvents.clear()
        defaultHats.clear()
        hatFightDurations.clear()
        hatFights.clear()
        pkSettings.clear()
        pkInvitations.clear()
        pks.clear()
        chatGifts.clear()
        products.clear()
        balances.clear()
        bills.clear()
        WeChatPayBilling.clear()
        creditedOrders.clear()
        questionnaires.clear()
        identities.clear()
        faceVerifications.clear()
        redeemCodes.clear()
        inviters.clear()
        userSettings.clear()
        decorations.clear()
        decorationProducts.clear()
        decorationRecords.clear()
    }

    /**
     * The user registered with this mobile number, created on first sign-in.
     */
    fun userByMobile(mobile: String): JSONObject =
        users.values.firstOrNull { it["mobile"] == mobile } ?: JSONObject().also {
            val uuid = UUID.randomUUID().toString()
            it["uuid"] = uuid
            it["mobile"] = mobile
            it["code"] = (10000000 + users.size).toString()
            users[uuid] = it
        }

    fun openSession(user: JSONObject): String {
        val ticket = UUID.randomUUID().toString().replace("-", "")
        sessions[ticket] = Session(user.getString("uuid"), System.currentTimeMillis() + TimeUnit.DAYS.toMillis(30))
        return ticket
    }

    /**
     * The tokens given for a verified bound phone number (token to user uuid), each good for one
     * change of the number (see [SettingsRoutes]).
     */
    val mobileTokens = HashMap<String, String>()

    /**
     * The backgrounds a host can pick for a room (name, image_uuid), in display order; how long
     * users stayed in lives, as the app reports it (live_uuid, user_uuid, start_time, duration); and
     * the lives' game rounds by uuid (live_uuid, game_uuid, start_time, end_time once ended), see
     * [LiveRoutes] and [GameRoutes].
     */
    val liveBackgroundImages = mutableListOf<JSONObject>()
    val liveStays = mutableListOf<JSONObject>()
    val gameRounds = LinkedHashMap<String, JSONObject>()

    /** The events the app's tracker sent (event, distinct_id, properties, ...), oldest first (see [TrackerRoutes]). */
    val trackedEvents = mutableListOf<JSONObject>()
}
