/*
 * Holds the client-side state of one live session, keyed by liveUuid, and loads it from the live,
 * co-live, room, gift, game and task-page APIs. refreshLiveSession is the entry point: it assigns
 * liveComposite, then seats, RTC connection info and permissions, and finally reconciles the PK,
 * hat and game repositories with the live. Accessors that read liveComposite without checking
 * isPrepared throw until that has happened. The games, gift, task-page and backpack fetches return
 * cold flows that emit a cached list first and a network result only when its uuid key changed or
 * came back empty. Room chat is buffered per instance, while world chat goes to IdleState, which
 * is reached without an instance and so is shared.
 */
package app.lanravel.real.ui.live.service

import app.lanravel.real.network.api.CoLiveApi
import app.lanravel.real.network.api.LiveApi
import app.lanravel.real.network.api.LiveGameApi
import app.lanravel.real.network.api.LiveGiftApi
import app.lanravel.real.network.api.LiveRalmeNoApi
import app.lanravel.real.network.api.LiveRoomApi
import app.lanravel.real.ui.live.service.hat.HatRepository
import app.lanravel.real.ui.live.service.pk.PKRepository
import live.gift.model.BackpackItem
import live.gift.model.categoriesUuid
import live.gift.model.GiftLastSelectModel
import live.LiveConfessionBanner
import live.state.MessageBuffer
import live.state.IdleState
import colive.CoLiveInviteInfo
import live.model2.AudienceState
import live.model2.LiveComposite
import banner.LiveSessionBanner
import app.richtext.LiveEvent
import liveroom2.LiveSessionFacade
import app.game.Game
import game.GameRepository
import app.gift.model.Gift
import app.gift.model.GiftCategory
import app.gift.model.GiftCategoryList
import app.gift.buildCompositeKey
import app.gift.RalmeNoPageComposite
import live.model.LivePermissions
import live.model.LiveRoom
import recharge.FirstRechargeInfo
import app.room.Room
import app.room.RoomPermission
import app.rtc.RtcInfo
import live.seat.model.Seat
import live.seat.model.SeatRegistry
import app.session.UserSession
import app.gift2.LiveWeeklyGiftModel
import app.gift2.toGiftKey

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.single

import java.util.Collections

class LiveManagerRepository(override val liveUuid: String) : LiveSessionFacade {
    /**
     * Assigned by refreshLiveSession and observeLiveStatus; reading it before either has run
     * throws UninitializedPropertyAccessException, which isPrepared lets callers test for.
     */
    override lateinit var liveComposite: LiveComposite

    /**
     * Both stay null until refreshLiveSession has loaded the RTC connection info; an ended live
     * returns before that step, so they stay null for it.
     */
    var wsUrl: String? = null
    var rtcSession: RtcInfo? = null

    val isPrepared: Boolean
        get() = ::liveComposite.isInitialized

    /**
     * Rewritten by refreshLiveSession through updateSeats; currentSeats reads its list at call
     * time, so every seat query below sees the latest update.
     */
    override val currentSeatsData = SeatRegistry()
    override val currentSeats: List<Seat>
        get() = currentSeatsData.seats
    
    override var livePermission: LivePermissions? = null
        private set
    override var roomPermission: RoomPermission? = null
        private set
    /**
     * Both maps stay the same instances for the whole session; fetchGiftCatalog clears and refills
     * them in place, so holders of these references see new champions.
     */
    override val giftThisWeekChampionMap = mutableMapOf<String, LiveWeeklyGiftModel>()
    override val giftLastWeekChampionMap = mutableMapOf<String, LiveWeeklyGiftModel>()
    /**
     * Cache for fetchGiftList, one entry per key; an entry is replaced only when the joined uuids
     * of a new result differ.
     */
    private val giftContributorsMap = mutableMapOf<String, List<Gift>>()
    /**
     * These caches are unset until their fetch first succeeds; isInitialized decides whether a
     * cached list is emitted before the network call.
     */
    private lateinit var _ralmeNoPageComposites: List<RalmeNoPageComposite>
    private lateinit var _liveGames: List<Game>
    private lateinit var _giftCategoryResponse: GiftCategoryList

    private lateinit var _backpackGifts: List<BackpackItem>

    override var onlineTotalCount: Int = 0
    /**
     * 上一次发送礼物选择的类型
     */
    override val lastGiftSelectModel = GiftLastSelectModel()
    /**
     * Loaded only when the current user is not seated; when seated, refreshLiveSession leaves the
     * previous value in place.
     */
    override var viewerPendingCoLiveRequest: Boolean = false
        private set

    override var backPackFreeGift: BackpackItem.FreeGift? = null
        private set

    override var firstRechargesInfo: FirstRechargeInfo? = null
        private set

    /**
     * Each repository is non-null only while the matching uuid on the live is non-empty, as
     * refreshLiveStateOf sets it; the isIn*PlayMode checks test exactly that.
     */
    override var pkRepository: PKRepository? = null
        private set
    override var hatRepository: HatRepository? = null
        private set
    override var gameRepository: GameRepository? = null
        private set

    /**
     * Synchronized because it can be touched from more than one thread; refreshLiveStateOf clears
     * it whenever the live has an active PK.
     */
    override val pkInvitationList = Collections.synchronizedList(mutableListOf<LiveEvent.PKInvitationReceived>())

    /**
     * Room chat goes to this instance's roomChatManager, so it is dropped along with the
     * repository.
     */
    suspend fun dispatchRoomMessage(message: LiveEvent.LiveChatText) {
        roomChatManager.add(message)
    }

    /**
     * World chat goes to IdleState, which is called without an instance, so every repository
     * shares the same world buffer.
     */
    suspend fun dispatchWorldMessage(message: LiveEvent.LiveChatText) {
        IdleState.add(message)
    }

    /**
     * Declared after the methods that use it; they only touch it when called, after initialization
     * has finished.
     */
    private val roomChatManager = MessageBuffer()

    /**
     * Reports the buffer's addCount for the chosen tab.
     */
    override fun getChatTabUnreadCount(tab: ChatTab): Int{
        return when(tab){
            ChatTab.ROOM -> {
                roomChatManager.addCount
            }
            ChatTab.WORLD ->{
                IdleState.addCount
            }
        }
    }

    /**
     * Hands the tab's buffered messages to action through the buffer's consume.
     */
    override suspend fun loadChatTab(tab: ChatTab, action: (List<LiveEvent.LiveChatText>) -> Unit) {
        when(tab){
            ChatTab.ROOM -> {
                roomChatManager.consume(action)
            }
            ChatTab.WORLD ->{
                IdleState.consume(action)
            }
        }
    }

    /**
     * Resets the chosen tab's buffer through refreshSnapshot.
     */
    suspend fun clearTabMessages(tab: ChatTab) {
        when(tab){
            ChatTab.ROOM -> {
                roomChatManager.refreshSnapshot()
            }
            ChatTab.WORLD ->{
                IdleState.refreshSnapshot()
            }
        }
    }

    /**
     * 检查自己是否在麦上
     */
    override fun isCurrentUserInSeat(): Boolean {
        // With no signed-in user this returns false at once, before the seats are scanned.
        val selfUuid = UserSession.instance.currentUser?.uuid ?: return false
        return currentSeats.any { it is Seat.UserSeat && it.userUuid == selfUuid }
    }

    /**
     * 检查自己是否有开麦权限
     */
    override fun isCurrentUserAllowStream(): Boolean {
        val selfUuid = UserSession.instance.currentUser?.uuid ?: return false
        // Both conditions must hold on the same seat: a seat held by the user without allowStream
        // gives false.
        return currentSeats.any { it is Seat.UserSeat && it.allowStream && it.userUuid == selfUuid }
    }

    /**
     * Only user seats are searched, and the first seat with the uuid wins if there are several.
     */
    override fun getSeatOf(userUuid: String): Seat.UserSeat? {
        return currentSeats.filterIsInstance<Seat.UserSeat>().firstOrNull { it.userUuid == userUuid }
    }

    /**
     * Unlike isCurrentUserInSeat, this scans even when no user is signed in and compares the seats
     * against a null uuid.
     */
    override fun getLocalSeat(): Seat.UserSeat? {
        val currentUserUuid = UserSession.instance.currentUser?.uuid
        return currentSeats.filterIsInstance<Seat.UserSeat>().firstOrNull { it.userUuid == currentUserUuid }
    }

    fun assignLivePermission(permission: LivePermissions) {
        livePermission = permission
    }

    fun assignViewerPendingCoLiveRequest(pending: Boolean) {
        viewerPendingCoLiveRequest = pending
    }

    fun assignFirstRecharges(info: FirstRechargeInfo) {
        firstRechargesInfo = info
    }

    /** The follow-the-host popup has been shown in this live. */
    var solviVexShown: Boolean = false
        private set

    /**
     * One-way flag: nothing shown resets it to false within this instance.
     */
    fun markSolviVexShown() {
        solviVexShown = true
    }

    /** The seat of the live's host; null when the host is not seated. */
    fun hostSeat(): Seat.UserSeat? = getSeatOf(liveComposite.host.uuid)

    /**
     * Returns null before preparation instead of throwing, and otherwise the first seat flagged
     * atLeastAdmin, whoever holds it.
     */
    override fun getAdminSeat(): Seat.UserSeat? {
        if (!isPrepared) return null
        return currentSeats.filterIsInstance<Seat.UserSeat>().firstOrNull { it.atLeastAdmin }
    }

    /**
     * Reads liveComposite without an isPrepared check, so it throws if called before the live has
     * loaded.
     */
    fun isLiveEnded(): Boolean = liveComposite.live.isEnded()

    override fun isCurrentUserAsKeeper(): Boolean {
        val currentUserUuid = UserSession.instance.currentUser?.uuid ?: ""
        return isUserAdmin(currentUserUuid)
    }

    override fun isInGamePlayMode(): Boolean {
        return gameRepository != null
    }

    override fun isInHatPlayMode(): Boolean {
        return hatRepository != null
    }

    override fun isInPKPlayMode(): Boolean {
        return pkRepository != null
    }

    /**
     * True when any of the PK, game or hat repositories exists; fetchRalmeNoPages uses this to
     * hide task pages.
     */
    override fun isInPlayMode() = isInPKPlayMode() || isInGamePlayMode() || isInHatPlayMode()

    /**
     * 解析原始消息字符串
     */
    fun parseMessage(jsonString: String): LiveEvent = LiveEvent.parse(this, jsonString)

    /**
     * Returns false before preparation and for users without a seat, since only seated users carry
     * atLeastAdmin.
     */
    override fun isUserAdmin(userUuid: String): Boolean {
        if (!isPrepared) return false
        return currentSeats.filterIsInstance<Seat.UserSeat>().firstOrNull { it.userUuid == userUuid }?.atLeastAdmin ?: false
    }

    /**
     * Brings the PK, hat and game repositories in line with the uuids on liveComposite.live, so
     * liveComposite must be set first. For each one, an empty uuid drops the repository, a new
     * uuid builds a fresh one and waits for its first sync, and an unchanged uuid resyncs the
     * existing one.
     */
    private suspend fun refreshLiveStateOf() {
        // PK
        val pkUuid = liveComposite.live.currentPkUuid
        if (pkUuid.isNullOrEmpty()) {
            pkRepository = null
        } else {
            // Pending invitations are cleared whenever a PK is running, whether it is new or the
            // same one.
            pkInvitationList.clear()
            if (pkRepository?.pkUuid != pkUuid) {
                // Cleared before construction: the new repository is assigned only after its
                // sync's single() returns, so if that sync throws the field stays null instead of
                // keeping the previous PK.
                pkRepository = null
                pkRepository = PKRepository(liveUuid, pkUuid, this).also { it.runPkSync().single() }
            } else {
                // Same PK as before: only the seats are resynced, and the repository instance is
                // kept.
                pkRepository?.seatsSyncFlow()?.single()
            }
        }

        val hatUuid = liveComposite.live.currentHatFightUuid
        if (hatUuid.isNullOrEmpty()) {
            hatRepository = null
        } else {
            if (hatRepository?.hatFightUuid != hatUuid) {
                hatRepository = null
                hatRepository = HatRepository(liveUuid, hatUuid, this).also { it.observeHatFight().single() }
            } else {
                // For the same hat fight only its model is reloaded; for a new one observeHatFight
                // supplies the first value.
                hatRepository?.loadHatFightModel()?.single()
            }
        }
        val gameRoundUuid = liveComposite.live.currentGameRoundUuid
        if (gameRoundUuid.isNullOrEmpty()) {
            gameRepository = null
        } else {
            if (gameRepository?.gameRoundUuid != gameRoundUuid) {
                gameRepository = null
                gameRepository = GameRepository(gameRoundUuid, this).also { it.fetchGameRound().single() }
            } else {
                // The game path calls fetchGameRound both for a new round and for a known one.
                gameRepository?.fetchGameRound()?.single()
            }
        }
    }

    /**
     * 刷新当前直播间实例
     */
    suspend fun refreshLive(): Flow<LiveComposite> = flow {
        // single() waits for exactly one value from the wrapped flow and throws if it completes
        // empty or emits more; the requireNotNull turns a null live into IllegalArgumentException.
        val composite = LiveManagerRepositoryRefreshLiveFlow(LiveApi.getLive(liveUuid).map { requireNotNull(it) }, this@LiveManagerRepository).single()
        // Stops here if the collector was cancelled during the request, before the play-mode
        // repositories are touched.
        currentCoroutineContext().ensureActive()
        // Runs before emitting, so collectors receive the composite only after the repositories
        // match it.
        refreshLiveStateOf()
        emit(composite)
    }

    /**
     * @return Flow<Unit>
     */
    suspend fun observeLiveStatus(): Flow<Unit> {
        // Each live value that arrives overwrites liveComposite; a null value throws
        // IllegalArgumentException and ends the flow.
        return LiveApi.getLive(liveUuid).map { liveComposite = requireNotNull(it) }
    }

    /**
     * 结束直播间
     * @return Flow<LiveRoom>
     */
    suspend fun endLive(): Flow<LiveRoom> {
        // Sends the status "ended" and lets EndLiveFlow wrap the response together with this
        // repository.
        return EndLiveFlow(LiveApi.updateLiveStatus(liveUuid, "ended"), this)
    }

    /**
     * 加载直播间数据
     */
    suspend fun refreshLiveSession(): Flow<Unit> = flow {
        // liveComposite must be assigned first: every later step, and refreshLiveStateOf, reads
        // from it.
        liveComposite = requireNotNull(LiveApi.getLive(liveUuid).single())
        // An ended live emits once and skips seats, RTC, permissions and play-mode setup, leaving
        // those fields as they were.
        if (liveComposite.live.status == "ended") {
            emit(Unit)
            return@flow
        }

        // 若类型不支持则抛异常
        if (!LiveRoom.COLIVE_TYPES.contains(liveComposite.live.type)) {
            // Checked before any seat or RTC request, so an unsupported live type leaves wsUrl and
            // rtcSession unset.
            throw IllegalStateException("不支持的类型，请升级至最新版本后重新进入")
        }

        // 获取直播麦位信息
        val seatsMap = LiveApi.getSeatStreamers(liveUuid).single()
        // Seats are stored before the seat check below and before fetchBackPackFreeGift, because
        // both of those read currentSeats.
        currentSeatsData.updateSeats(seatsMap)
        currentCoroutineContext().ensureActive()

        // Only viewers without a seat have a co-live request to look up.
        if (!isCurrentUserInSeat()) {
            // 不在麦上，获取共玩申请状态
            viewerPendingCoLiveRequest = CoLiveApi.getViewerPendingCoLiveRequest(liveUuid).single()
            currentCoroutineContext().ensureActive()
        }

        // 获取直播 RTC 连接信息
        LiveApi.getRtcConnectionInfo(liveUuid).single().let {
            currentCoroutineContext().ensureActive()
            wsUrl = it.websocketUrl
            // The session carries the room uuid, which is null when the live has no room.
            rtcSession = RtcInfo.Live(
                it.roomId,
                it.roomUserId,
                it.token,
                liveUuid,
                liveComposite.room?.uuid,
                liveComposite.host.uuid
            )
        }

        // 获取直播权限
        livePermission = LiveApi.getLivePermissions(liveUuid).single()
        currentCoroutineContext().ensureActive()
        // 获取房间权限
        val room = liveComposite.room
        // Room permission is loaded only for lives attached to a room; otherwise roomPermission
        // keeps its previous value.
        if (room != null) {
            roomPermission = LiveRoomApi.getPermission(room.uuid).single()
            currentCoroutineContext().ensureActive()
        }
        // Must come after the seat update, since seated users get no free gift.
        fetchBackPackFreeGift().single()
        currentCoroutineContext().ensureActive()
        // 刷新 PK、帽子战与游戏状态
        refreshLiveStateOf()

        // Emitted only after every step has succeeded; any failure above ends the flow with its
        // exception instead.
        emit(Unit)
    }

    /**
     * 刷新直播权限
     * @return Flow<Unit>
     */
    suspend fun refreshLivePermission(): Flow<Unit> {
        // A null permissions response throws before the wrapping flow receives it.
        return LiveManagerRepositoryRefreshLivePermissionFlow(LiveApi.getLivePermissions(liveUuid).map { requireNotNull(it) }, this)
    }

    /**
     * 获取连屏邀约
     * @return Flow<CoLiveInviteInfo>
     */
    suspend fun fetchCoLiveInvitations(): Flow<CoLiveInviteInfo?> {
        return CoLiveApi.getCoLiveInvitations(liveUuid)
    }

    suspend fun fetchLiveSettings(): Flow<LiveConfessionBanner?> {
        return LiveApi.confessionBanner()
    }

    suspend fun fetchLiveBanners(): Flow<LiveSessionBanner> {
        return LiveApi.getConnectionEvents()
    }

    /**
     * 刷新麦位信息
     */
    suspend fun refreshStreamers(): Flow<Unit> {
        // The raw seat response is handed to the wrapping flow together with this repository.
        return LiveManagerRepositoryRefreshStreamersFlow(LiveApi.getSeatStreamers(liveUuid), this)
    }

    /**
     * 获取首充信息
     */
    override suspend fun getFirstRechargeFlow(): Flow<FirstRechargeInfo> {
        // The first-recharge response is wrapped together with this repository.
        return FirstRechargeFlow(LiveApi.firstRechargeInfo(), this)
    }

    override suspend fun endGameRound(gameRoundUuid: String): Flow<Unit> {
        return LiveGameApi.endGameRound(gameRoundUuid)
    }

    override suspend fun startGame(gameUuid: String): Flow<Unit> {
        return LiveGameApi.startGame(gameUuid)
    }

    override fun updateRoom(room: Room) {
        // Writes into liveComposite, so it throws if called before the live has loaded.
        liveComposite.room = room
    }

    /**
     * 获取直播间游戏列表，先发射缓存，数据有变化时再发射新列表
     */
    override suspend fun fetchLiveGames(): Flow<List<Game>> = flow {
        // Cached games are emitted only after an earlier fetch; their uuids, joined, become the
        // key to compare against.
        val originalListUuids = if (!::_liveGames.isInitialized) {
            ""
        } else {
            // The cached list is copied first, so the value emitted here and the key both come
            // from the same snapshot.
            val games = _liveGames.toList()
            emit(games)
            games.joinToString { it.uuid }
        }
        val games = LiveGameApi.getLiveGames(liveUuid).single()
        val newListUuids = games.joinToString { it.uuid }
        // An empty server list is always re-emitted; otherwise the list is emitted only on change.
        // For example, a cached key "a, b" and a server key "a, b" produce no second emission.
        if (newListUuids.isEmpty() || newListUuids != originalListUuids) {
            _liveGames = games
            emit(games)
        }
    }

    /**
     * 下载直播间礼物分类列表
     */
    override suspend fun fetchGiftCatalog(): Flow<List<GiftCategory>> = flow {
        // Champion failures are printed and ignored, so the catalog still loads without them.
        val champions = runCatching { LiveApi.giftWeekChampion().single() }
            .onFailure { it.printStackTrace() }
            .getOrNull()
        if (champions != null) {
            val thisWeek = champions.first
            // A map is refilled only when its gift key differs, which leaves unchanged maps
            // untouched.
            if (thisWeek.toGiftKey() != giftThisWeekChampionMap.toGiftKey()) {
                giftThisWeekChampionMap.clear()
                giftThisWeekChampionMap.putAll(thisWeek)
            }
            val lastWeek = champions.second
            if (lastWeek.toGiftKey() != giftLastWeekChampionMap.toGiftKey()) {
                giftLastWeekChampionMap.clear()
                giftLastWeekChampionMap.putAll(lastWeek)
            }
        }
        // Cached categories are emitted as a copied list before the request, and their
        // categoriesUuid becomes the comparison key.
        val originalKey = if (!::_giftCategoryResponse.isInitialized) {
            ""
        } else {
            emit(_giftCategoryResponse.categories.toList())
            _giftCategoryResponse.categoriesUuid()
        }
        val response = LiveGiftApi.categories().single()
        val newKey = response.categoriesUuid()
        // A new key that is empty, or that differs from the cached one, replaces the cache and is
        // emitted.
        if (newKey.isEmpty() || originalKey != newKey) {
            _giftCategoryResponse = response
            emit(response.categories)
        }
    }

    override suspend fun fetchGiftList(key: String): Flow<List<Gift>> = flow {
        // Emits the cached list for this key when one exists; the key string comes from
        // MemberUuidJoiner, and an empty string is used when nothing is cached.
        val originalListUuids = giftContributorsMap[key]?.run {
            emit(this)
            joinToString(transform = MemberUuidJoiner)
        } ?: ""
        val contributors = ArrayList<Gift>()
        // One entry per seated user, taken from GiftBoxEnabledSelector; seats for which it returns
        // null are skipped.
        val seatGiftUuids = currentSeats.asSequence()
            .filterIsInstance<Seat.UserSeat>()
            .mapNotNull(GiftBoxEnabledSelector)
            .toList()
        // Gift boxes are requested only when at least one seat produced an entry, and a failed
        // request is printed and treated as having no boxes.
        if (seatGiftUuids.isNotEmpty()) {
            val giftBoxes = runCatching { LiveGiftApi.fetchGiftBoxes(key).single() }
                .onFailure { it.printStackTrace() }
                .getOrNull()
            currentCoroutineContext().ensureActive()
            // A box gift is kept when any seat entry contains its uuid. For example, with entries
            // {x} and {y} and boxes x and z, only x remains.
            if (!giftBoxes.isNullOrEmpty()) {
                // 只保留麦上用户拥有的礼物盒礼物
                val filtered = giftBoxes.toMutableList()
                val iterator = filtered.iterator()
                while (iterator.hasNext()) {
                    val gift = iterator.next()
                    // The flag starts true and stays true only when no seat entry contains the
                    // gift's uuid.
                    var notOnSeat = true
                    for (uuids in seatGiftUuids) {
                        if (uuids.contains(gift.uuid)) {
                            notOnSeat = false
                        }
                    }
                    if (notOnSeat) {
                        iterator.remove()
                    }
                }
                contributors.addAll(filtered)
            }
        }
        // Regular gifts follow any box gifts, so box gifts always come first in the list.
        contributors.addAll(LiveGiftApi.fetchGifts(key).single())
        val newListUuids = contributors.joinToString(transform = MemberUuidJoiner)
        // The cache is replaced and the list emitted only when the joined key is empty or differs
        // from the cached one.
        if (newListUuids.isEmpty() || originalListUuids != newListUuids) {
            giftContributorsMap[key] = contributors
            emit(contributors)
        }
    }

    /**
     * 获取礼物任务页，玩法进行中时发射空列表
     */
    override suspend fun fetchRalmeNoPages(): Flow<List<RalmeNoPageComposite>> = flow {
        // While a play mode is active, cached and fresh pages are both stored and keyed, but only
        // an empty list is emitted.
        val originalKey = if (::_ralmeNoPageComposites.isInitialized) {
            val pages = _ralmeNoPageComposites.toList()
            if (isInPlayMode()) {
                emit(emptyList())
            } else {
                emit(pages)
            }
            pages.buildCompositeKey()
        } else {
            ""
        }
        val pages = LiveRalmeNoApi.getRalmeNoPages(liveUuid).single()
        val newKey = pages.buildCompositeKey()
        // A result with an empty key is always treated as new.
        if (newKey.isEmpty() || newKey != originalKey) {
            _ralmeNoPageComposites = pages
            if (isInPlayMode()) {
                emit(emptyList())
            } else {
                emit(pages)
            }
        }
    }

    override suspend fun fetchOnlineUsers(): Flow<List<AudienceState>> = flow {
        val result = ArrayList<AudienceState>()
        // 麦上用户与排行榜用户不再重复出现在在线列表中
        val currentSeatUuids = currentSeats.mapNotNull { (it as? Seat.UserSeat)?.userUuid }.toMutableSet()
        val roomUuid = liveComposite.room?.uuid
        // The !! needs the live to have a room; when room is null this throws NullPointerException
        // and the flow fails.
        val rankedUsers = SimpleViewersFlow(LiveRoomApi.getRoomLeaderboardStreamerPage(roomUuid!!, "daily", null, 3))
            .single()
        currentCoroutineContext().ensureActive()
        val onlineUsers = RoomUsersFlow(LiveApi.onlineUserPage(liveUuid, true, null), this@LiveManagerRepository)
            .single()
        val rankedStates = rankedUsers.map { AudienceState.Rank(it.first, it.second) }
        // Example: seat {a}, ranked [b], online [a, b, c] gives Rank(b) followed by Online(c).
        currentSeatUuids.addAll(rankedStates.map { it.user.uuid })
        result.addAll(rankedStates)
        // Ranked entries come first, then online users in server order with seated and ranked
        // uuids removed.
        result.addAll(onlineUsers.filterNot { currentSeatUuids.contains(it.uuid) }.map { AudienceState.Online(it) })
        emit(result)
    }

    /**
     * The result lands in backPackFreeGift; the flow always emits Unit once, even when the request
     * fails.
     */
    override suspend fun fetchBackPackFreeGift(refresh: Boolean): Flow<Unit> = flow {
        // Seated users never keep a free gift; it is cleared without any request.
        if (isCurrentUserInSeat()) {
            backPackFreeGift = null
            emit(Unit)
            return@flow
        }
        // An existing gift is reused unless refresh is true.
        if (backPackFreeGift != null && !refresh) {
            emit(Unit)
            return@flow
        }
        // A failed request is printed and leaves backPackFreeGift null.
        backPackFreeGift = runCatching { LiveGiftApi.getBackpackFreeGift().single() }
            .onFailure { it.printStackTrace() }
            .getOrNull()
        emit(Unit)
    }

    /**
     * 获取背包礼物，免费礼物排在最前
     */
    override suspend fun fetchGiftItems(): Flow<List<BackpackItem>> = flow {
        // The cached list is emitted before the request, keyed with ViewerUuidJoiner.
        val originalKey = if (!::_backpackGifts.isInitialized) {
            ""
        } else {
            emit(_backpackGifts)
            _backpackGifts.joinToString(transform = ViewerUuidJoiner)
        }
        val items = LiveGiftApi.giftCatalog().single().toMutableList()
        // The free gift, when present, goes in at index 0, so it comes first and is part of the
        // key.
        backPackFreeGift?.let { items.add(0, it) }
        val newKey = items.joinToString(transform = ViewerUuidJoiner)
        // An empty key or a changed key replaces the cache and emits the new items.
        if (newKey.isEmpty() || newKey != originalKey) {
            _backpackGifts = items
            emit(items)
        }
    }

    /**
     * 发送聊天消息
     * @return Flow<Unit>
     */
    override suspend fun sendMessage(text: String): Flow<Unit> {
        return LiveApi.sendComment(liveUuid, text)
    }

    /**
     * 响应/拒绝邀请上麦
     * @return Flow<Unit>
     */
    override suspend fun respondCoLiveInvitation(invitationUuid: String, isAccepted: Boolean): Flow<Unit> {
        return CoLiveApi.respondCoLiveInvitation(invitationUuid, isAccepted)
    }

    override suspend fun changeLiveType(type: String): Flow<LiveRoom> = flow {
        // When the type already matches, the flow completes without emitting anything and no
        // request is sent.
        if (liveComposite.live.type == type) return@flow
        emit(LiveApi.updateLiveType(liveUuid, type).single())
    }

    /**
     * 申请/取消共玩
     * @return Flow<Unit>
     */
    override suspend fun requestAlvoVan(requestAlvoVan: Boolean?): Flow<Unit> {
        // Passes requestAlvoVan through unchanged, null included, and wraps the response together
        // with this repository.
        return LiveManagerRepositoryViewerCreateCoLiveRequestFlow(CoLiveApi.requestAlvoVan(liveUuid, requestAlvoVan), this)
    }

    override suspend fun sendGift(giftUuid: String): Flow<Unit> = flow {
        // Claims the free gift, then reloads it so backPackFreeGift shows what is left.
        LiveGiftApi.receiveFreeGift(giftUuid).single()
        fetchBackPackFreeGift(true).single()
        emit(Unit)
    }

    companion object {
        @JvmField
        val LIVE_TYPES = arrayOf("chat_room", "radio")
    }

    /**
     * Selects which buffer the chat methods use: ROOM is per instance and WORLD is the shared
     * IdleState.
     */
    enum class ChatTab {
        ROOM, WORLD,
    }
}
