/*
 * Wraps the message-thread HTTP endpoints behind suspend functions that share no state, so they
 * can be called in any order. Most calls build a path with WebUrlBuilder, choose the verb and an
 * optional query or JSON body, pass it to ApiHttpClient.request, then map the response text with
 * fastjson into a model. Calls that only need completion map the result to Unit. messageToUser is
 * the exception: it uses SkyHttpClient and wraps that result in MessageToUserFlow.
 */
package app.lanravel.real.network.api

import app.lanravel.real.network.request.JsonRequestParams
import com.alibaba.fastjson.JSON
import fetch.ApiHttpClient
import net.eldatra.SkyHttpClient
import app.live.model.GiftItem
import app.net.request.FormParams
import kotlinx.coroutines.flow.map

import message.MessagePage
import message.MessageThread
import message.MessageThreadInfo
import message.MessageThreadResponse
import app.image.WebUrlBuilder

object MessageApi {

    /**
     * The empty map lambda drops the response body, so callers only see completion or failure; the
     * other delete, send and top-thread calls do the same.
     */
    suspend fun deleteThread(messageThreadUuid: String) = ApiHttpClient.request(
        WebUrlBuilder.parsePath("/v1/message-threads/$messageThreadUuid").deleteRequest()
    ).map { }

    /**
     * Unlike deleteThread, which uses deleteRequest, this sends the DELETE through deleteWithBody
     * with a null body.
     */
    suspend fun deleteMessage(messageThreadUuid: String, targetMessageUuid: String) = ApiHttpClient.request(
        WebUrlBuilder.parsePath("/v1/message-threads/$messageThreadUuid/messages/$targetMessageUuid")
            .deleteWithBody(null)
    ).map { }

    /**
     * The response text is parsed as a JSON array, giving a list of GiftItem.
     */
    suspend fun gifts() = ApiHttpClient.request(
        WebUrlBuilder.parsePath("/v1/messages/gifts").get()
    ).map { JSON.parseArray(it, GiftItem::class.java) }

    suspend fun getMessageThreadInfo(messageThreadUuid: String) = ApiHttpClient.request(
        WebUrlBuilder.parsePath("/v1/message-threads/$messageThreadUuid").get()
    ).map { JSON.parseObject(it, MessageThreadInfo::class.java) }

    /**
     * A null or empty cursor sends no cursor parameter, which is how the first page is requested.
     */
    suspend fun getMessageThreads(cursor: String?) = ApiHttpClient.request(
        WebUrlBuilder.parsePath("/v1/message-threads")
            .setParams(FormParams().also { if (!cursor.isNullOrEmpty()) it["cursor"] = cursor })
            .get()
    ).map { JSON.parseObject(it, MessageThreadResponse::class.java) }

    /**
     * The count parameter is added only when fetchCount is positive, so 0 or -1 produces the same
     * request as getMessageThreads(null).
     */
    suspend fun getLatestMessageThreads(fetchCount: Int) = ApiHttpClient.request(
        WebUrlBuilder.parsePath("/v1/message-threads")
            .setParams(FormParams().also { if (fetchCount > 0) it["count"] = fetchCount })
            .get()
    ).map { JSON.parseObject(it, MessageThreadResponse::class.java) }

    suspend fun getTopMessageThreads() = ApiHttpClient.request(
        WebUrlBuilder.parsePath("/v1/message-threads/top-threads").get()
    ).map { JSON.parseObject(it, MessageThreadResponse::class.java) }

    /**
     * The default null cursor lets fetchThreadMessages call this with only a thread id.
     */
    suspend fun fetchMessages(messageThreadUuid: String, cursor: String? = null) = ApiHttpClient.request(
        WebUrlBuilder.parsePath("/v1/message-threads/$messageThreadUuid/messages")
            .setParams(FormParams().also {
                // A null or empty cursor is left out of the query rather than sent blank.
                if (!cursor.isNullOrEmpty())
                    it["cursor"] = cursor
                // The reverse flag is always 1 here; this is the only difference from
                // fetchMessagesLoop.
                it["reverse"] = 1
            })
            .get()
    ).map { JSON.parseObject(it, MessagePage::class.java) }

    /**
     * Builds the same request as fetchMessages, except that reverse is 0, and requires the cursor
     * argument to be passed even when it is null.
     */
    suspend fun fetchMessagesLoop(messageThreadUuid: String, cursor: String?) = ApiHttpClient.request(
        WebUrlBuilder.parsePath("/v1/message-threads/$messageThreadUuid/messages")
            .setParams(FormParams().also {
                if (!cursor.isNullOrEmpty())
                    it["cursor"] = cursor
                it["reverse"] = 0
            })
            .get()
    ).map { JSON.parseObject(it, MessagePage::class.java) }

    /**
     * The SkyHttpClient result is not mapped here; it is handed unchanged to the MessageToUserFlow
     * constructor.
     */
    suspend fun messageToUser(userUuid: String) = MessageToUserFlow(SkyHttpClient.request(
        WebUrlBuilder.parsePath("/v1/message-threads/to-user/$userUuid").get()
    ))

    suspend fun sendMessageAudio(messageThreadUuid: String, audioUuid: String) =
        ApiHttpClient.request(
            WebUrlBuilder.parsePath("/v1/message-threads/$messageThreadUuid/messages").postWithBody(
                JsonRequestParams().apply {
                    // Each send method posts one JSON object, and they differ only in the key:
                    // audio_uuid here, then gift_uuid with gift_quantity, image_uuid, live_uuid,
                    // or text.
                    put("audio_uuid", audioUuid)
                }.toJSONString()
            )
        ).map { }

    suspend fun sendMessageGift(
        messageThreadUuid: String,
        giftUuid: String,
        giftQuantity: Int
    ) = ApiHttpClient.request(
        WebUrlBuilder.parsePath("/v1/message-threads/$messageThreadUuid/messages").postWithBody(
            JsonRequestParams().apply {
                put("gift_uuid", giftUuid)
                // The quantity is put as an Int, so it is serialized as a JSON number, not a
                // string.
                put("gift_quantity", giftQuantity)
            }.toJSONString()
        )
    ).map { }

    suspend fun sendMessageImage(messageThreadUuid: String, imageUuid: String) =
        ApiHttpClient.request(
            WebUrlBuilder.parsePath("/v1/message-threads/$messageThreadUuid/messages").postWithBody(
                JsonRequestParams().apply {
                    put("image_uuid", imageUuid)
                }.toJSONString()
            )
        ).map { }

    suspend fun sendMessageLive(messageThreadUuid: String, liveUuid: String) =
        ApiHttpClient.request(
            WebUrlBuilder.parsePath("/v1/message-threads/$messageThreadUuid/messages").postWithBody(
                JsonRequestParams().apply {
                    put("live_uuid", liveUuid)
                }.toJSONString()
            )
        ).map { }

    suspend fun sendMessageText(messageThreadUuid: String, text: String) =
        ApiHttpClient.request(
            WebUrlBuilder.parsePath("/v1/message-threads/$messageThreadUuid/messages").postWithBody(
                JsonRequestParams().apply {
                    put("text", text)
                }.toJSONString()
            )
        ).map { }

    /**
     * Adding uses PUT with a null body, and topThreadDelete removes the thread with DELETE on the
     * same path.
     */
    suspend fun topThreadAdd(messageThreadUuid: String) = ApiHttpClient.request(
        WebUrlBuilder.parsePath("/v1/message-threads/top-threads/$messageThreadUuid")
            .putWithBody(null)
    ).map { }

    suspend fun topThreadDelete(messageThreadUuid: String) = ApiHttpClient.request(
        WebUrlBuilder.parsePath("/v1/message-threads/top-threads/$messageThreadUuid")
            .deleteWithBody(null)
    ).map { }

    /**
     * The whole response body is parsed directly as one integer, not as an object with a field.
     */
    suspend fun fetchUnreadCount() = ApiHttpClient.request(
        WebUrlBuilder.parsePath("/v1/message-threads/messages/unread-count").get()
    ).map { JSON.parseObject(it, Int::class.java) }

    /**
     * With the default null cursor, the request carries reverse=1 and no cursor parameter.
     */
    suspend fun fetchThreadMessages(messageThreadUuid: String) = fetchMessages(messageThreadUuid)
}
