/*
 * Describes the live-room session that the UI works against. Synchronous members return the
 * current state: seats, permissions, repositories, online count, gift selections and weekly
 * champion maps. Actions that may take time are suspend functions that return a Flow, apart from
 * loadChatTab, which hands its list to a callback instead. Some state depends on call order:
 * firstRechargesInfo stays null until getFirstRechargeFlow has been collected.
 */
package liveroom2

import app.lanravel.real.ui.live.service.LiveManagerRepository
import app.lanravel.real.ui.live.service.hat.HatRepository
import app.lanravel.real.ui.live.service.pk.PKRepository
import live.gift.model.BackpackItem
import live.gift.model.GiftLastSelectModel
import live.model2.AudienceState
import live.model2.LiveComposite
import app.richtext.LiveEvent
import game.GameRepository
import app.gift.model.Gift
import app.gift.model.GiftCategory
import app.gift.RalmeNoPageComposite
import kotlinx.coroutines.flow.Flow
import live.model.LivePermissions
import live.model.LiveRoom
import app.game.Game
import recharge.FirstRechargeInfo
import app.room.Room
import app.room.RoomPermission
import live.seat.model.Seat
import live.seat.model.SeatRegistry
import app.gift2.LiveWeeklyGiftModel

interface LiveSessionFacade {

    /**
     * This is nullable, so callers must handle the case where no free gift is present.
     */
    val backPackFreeGift: BackpackItem.FreeGift?

    val currentSeatsData: SeatRegistry

    /**
     * This is a plain list view of the seats, kept next to the SeatRegistry form above.
     * getLocalSeat, getAdminSeat and getSeatOf return UserSeat entries from the seats.
     */
    val currentSeats: List<Seat>

    /** 当前用户所在的座位信息 */
    fun getLocalSeat(): Seat.UserSeat?

    /** The first seat of an admin or super admin; null before the first load. */
    fun getAdminSeat(): Seat.UserSeat?

    val gameRepository: GameRepository?

    /** 判断是否在玩法模式下 */
    fun isInPlayMode(): Boolean

    /** PK 相关 */
    val pkRepository: PKRepository?

    /** 接收到的邀请列表 */
    val pkInvitationList: List<LiveEvent.PKInvitationReceived>

    /**
     * The game, PK and hat repositories are all nullable, so callers must null-check them before
     * use, even when an isIn...PlayMode check returned true.
     */
    val hatRepository: HatRepository?

    /**
     * 礼物面板最后的选择
     */
    val lastGiftSelectModel: GiftLastSelectModel

    /**
     * 获取本周礼物榜单
     */
    val giftThisWeekChampionMap: Map<String,LiveWeeklyGiftModel>

    /**
     * 观众待处理的连麦请求
     */
    val viewerPendingCoLiveRequest: Boolean

    /**
     * 获取上周礼物榜单
     */
    val giftLastWeekChampionMap: Map<String,LiveWeeklyGiftModel>

    /**
     * Null until getFirstRechargeFlow() has been collected.
     */
    val firstRechargesInfo: FirstRechargeInfo?


    /**
     * 判断当前是否在 Hat 玩法模式下
     */
    fun isInHatPlayMode(): Boolean

    /**
     * 判断当前是否在 PK 模式下
     */
    fun isInPKPlayMode(): Boolean

    /**
     * This is a var, so any holder of the facade can overwrite the online count directly.
     */
    var onlineTotalCount : Int

    /**
     * This is nullable alongside roomPermission, so permission checks must handle missing data.
     */
    val livePermission: LivePermissions?

    /** 判断当前是否在游戏玩法模式下 */
    fun isInGamePlayMode(): Boolean

    /** 判断当前用户是否已经上麦 */
    fun isCurrentUserInSeat(): Boolean


    /** 判断当前用户是否允许推流 */
    fun isCurrentUserAllowStream(): Boolean
    /**
     * 判断当前用户是否已经是房间管理员
     */
    fun isCurrentUserAsKeeper(): Boolean

    /** 获取当前用户的房间权限 */
    val roomPermission: RoomPermission?

    /** 获取当前直播间信息 */
    var liveComposite: LiveComposite

    /** 切换直播类型，返回新的直播间信息 */
    suspend fun changeLiveType(type : String): Flow<LiveRoom>

    /** 获取当前直播间 uuid */
    val liveUuid: String

    /** 更新房间信息 */
    fun updateRoom(room: Room)

    /**
     * 发送聊天消息
     */
    suspend fun sendMessage(text: String): Flow<Unit>

    /**
     * 获取聊天消息列表
     */
    suspend fun loadChatTab(tab: LiveManagerRepository.ChatTab, action: (List<LiveEvent.LiveChatText>) -> Unit)

    /**
     * 发送礼物
     *
     * @param giftUuid 礼物 UUID
     */
    suspend fun sendGift(giftUuid: String): Flow<Unit>

    /**
     * 接受或拒绝连麦邀请， [isAccepted] 为是否接受邀请
     */
    suspend fun respondCoLiveInvitation(invitationUuid: String,isAccepted: Boolean): Flow<Unit>

    /** 按分类获取礼物列表 */
    suspend fun fetchGiftList(categoryUuid : String): Flow<List<Gift>>

    /** 获取礼物背包列表 */
    suspend fun fetchGiftItems(): Flow<List<BackpackItem>>

    /** 参加小游戏 */
    suspend fun startGame(gameUuid : String): Flow<Unit>

    /** 获取所有游戏列表 */
    suspend fun fetchLiveGames(): Flow<List<Game>>

    /**
     * The parameter is a nullable Boolean, so implementations define what null means apart from
     * true and false.
     */
    suspend fun requestAlvoVan(requestAlvoVan : Boolean?): Flow<Unit>

    /** 获取礼物分类列表 */
    suspend fun fetchGiftCatalog(): Flow<List<GiftCategory>>

    /**
     * 根据 User Uuid 获取当前用户所在麦位，如果用户不在麦上，则返回 null
     */
    fun getSeatOf(userUuid: String): Seat.UserSeat?

    //礼物任务
    suspend fun fetchRalmeNoPages(): Flow<List<RalmeNoPageComposite>>

    //房间成员
    suspend fun fetchOnlineUsers(): Flow<List<AudienceState>>

    //结束游戏回合
    suspend fun endGameRound(gameRoundUuid : String): Flow<Unit>

    /** 获取首冲 */
    suspend fun getFirstRechargeFlow() :Flow<FirstRechargeInfo>

    /**
     * This reads the count synchronously and takes the same ChatTab key as loadChatTab, which
     * delivers that tab's messages.
     */
    fun getChatTabUnreadCount(tab:LiveManagerRepository.ChatTab) : Int

    /** 判断用户是否是房间管理员 */
    fun isUserAdmin(userUuid:String) :Boolean

    /**
     * 获取背包中的免费礼物
     */
    suspend fun fetchBackPackFreeGift(forceRequest: Boolean = false): Flow<Unit>



}
