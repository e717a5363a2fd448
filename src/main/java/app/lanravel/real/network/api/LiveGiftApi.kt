/*
 * Builds the live-gift HTTP calls: each method fills a path with user, gift or live uuids, wraps
 * it with WebUrlBuilder, passes it to SkyHttpClient and returns a Flow instead of a direct result.
 * Reads use GET, while gift sending and free-gift claiming POST a JSON body built from
 * JsonRequestParams. Replies are either mapped inline, with gift lists parsed and write replies
 * reduced to Unit, or handed to wrapper Flow types. The object holds no state, and only
 * giftCatalog combines other calls here.
 */
package app.lanravel.real.network.api

import app.lanravel.real.network.request.JsonRequestParams
import live.gift.model.BackpackItem
import net.eldatra.SkyHttpClient
import app.gift.LiveGiftRankPage
import app.gift.GiftWallSummary
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import app.gift.model.Gift
import app.gift.model.GiftCategoryList
import app.net.request.FormParams
import app.image.WebUrlBuilder

object LiveGiftApi {

    suspend fun allReceivedGifts(userUuid: String): Flow<GiftWallSummary> {
        return AllReceivedGiftsFlow(
            SkyHttpClient.request(
                WebUrlBuilder.parsePath(
                    "/v1/users/${userUuid}/live/received-gifts"
                ).get()
            ),
            userUuid
        )
    }

    suspend fun categories(): Flow<GiftCategoryList> {
        return CategoriesFlow(SkyHttpClient.request(WebUrlBuilder.parsePath("/v1/lives/gifts/categories").get()))
    }

    // Backpack gift boxes and backpack gifts as one list.
    suspend fun giftCatalog(): Flow<List<BackpackItem>> {
        // Both backpack requests run one after the other inside the flow builder, so they start
        // only when the flow is collected; first() keeps just the first emission of each and
        // throws if either flow emits nothing.
        return flow {
            val boxes = backpackGiftBoxes().first()
            val gifts = backpackGifts().first()
            // Boxes come before gifts in the merged list, so 2 boxes and 3 gifts give 5 items with
            // the boxes at indexes 0 and 1.
            emit(boxes + gifts)
        }
    }

    /**
     * Same query shape as fetchGifts, with category_uuid sent as a form parameter, but against the
     * gift-boxes path; both parse the reply with Gift.parseList.
     */
    suspend fun fetchGiftBoxes(categoryUuid: String): Flow<List<Gift>> {
        return SkyHttpClient.request(
            WebUrlBuilder.parsePath("/v1/lives/gift-boxes").setParams(FormParams().apply { put("category_uuid", categoryUuid) }).get()
        ).map {
            Gift.parseList(it)
        }
    }

    suspend fun fetchGifts(categoryUuid: String): Flow<List<Gift>> {
        return SkyHttpClient.request(
            WebUrlBuilder.parsePath("/v1/lives/gifts").setParams(FormParams().apply { put("category_uuid", categoryUuid) }).get()
        ).map {
            Gift.parseList(it)
        }
    }

    /**
     * giftUuid only shapes the path, while userUuid also goes to the wrapper flow.
     */
    suspend fun giftLeaderBoard(userUuid: String, giftUuid: String): Flow<LiveGiftRankPage> {
        return SkyHttpClient.request(
            WebUrlBuilder.parsePath(
                "/v1/users/${userUuid}/live/received-gifts/${giftUuid}/leaderboard"
            ).get()
        ).let { LiveGiftApiGiftLeaderBoardFlow(it, userUuid) }
    }

    suspend fun backpackGiftBoxes(): Flow<List<BackpackItem.Gift>> {
        return LiveGiftApiInternalBackpackGiftBoxesFlow(
            SkyHttpClient.request(WebUrlBuilder.parsePath("/v1/user/live/backpack/gift-boxes").get())
        )
    }

    suspend fun backpackGifts(): Flow<List<BackpackItem.Gift>> {
        return InternalBackpackGiftsFlow(
            SkyHttpClient.request(WebUrlBuilder.parsePath("/v1/user/live/backpack/gifts").get())
        )
    }

    /**
     * Shares its path with receiveFreeGift, which POSTs to claim; the element type allows null.
     */
    suspend fun getBackpackFreeGift(): Flow<BackpackItem.FreeGift?> {
        return QueryFreeGiftFlow(SkyHttpClient.request(WebUrlBuilder.parsePath("/v1/user/live/free-gift").get()))
    }

    /**
     * The reply body is dropped, because map turns each emission into Unit, so callers learn
     * completion but get no reply data.
     */
    suspend fun receiveFreeGift(giftUuid: String): Flow<Unit> {
        val params = JsonRequestParams()
        params["gift_uuid"] = giftUuid
        return SkyHttpClient.request(
            WebUrlBuilder.parsePath("/v1/user/live/free-gift").postWithBody(params.toJSONString())
        ).map { Unit }
    }

    suspend fun sendGift(
        liveUuid: String,
        giftUuid: String,
        quantity: Int,
        toUserUuids: List<String>,
        source: String,
        confessionText: String? = null,
    ): Flow<Unit> {
        val params = JsonRequestParams()
        params["gift_uuid"] = giftUuid
        params["quantity"] = quantity
        // The whole list goes in as one value, and an empty list is not rejected here.
        params["to_user_uuids"] = toUserUuids
        params["source"] = source
        // Null and empty text are both left out, so the key is absent from the body rather than
        // blank.
        if (!confessionText.isNullOrEmpty()) {
            params["confession_text"] = confessionText
        }
        return SkyHttpClient.request(
            WebUrlBuilder.parsePath("/v1/lives/${liveUuid}/send-gifts").postWithBody(params.toJSONString())
        ).map { Unit }
    }

    /**
     * Mirrors sendGift with box_uuid in place of gift_uuid and no confession text.
     */
    suspend fun sendGiftBox(
        liveUuid: String,
        boxUuid: String,
        quantity: Int,
        toUserUuids: List<String>,
        source: String,
    ): Flow<Unit> {
        val params = JsonRequestParams()
        params["box_uuid"] = boxUuid
        params["quantity"] = quantity
        params["to_user_uuids"] = toUserUuids
        params["source"] = source
        return SkyHttpClient.request(
            WebUrlBuilder.parsePath("/v1/lives/${liveUuid}/send-gift-boxes").postWithBody(params.toJSONString())
        ).map { Unit }
    }

    /**
     * Only delegates, so the gift wall and allReceivedGifts use the same received-gifts path and
     * wrapper.
     */
    suspend fun getGiftWall(userUuid: String): Flow<GiftWallSummary> = allReceivedGifts(userUuid)
}
