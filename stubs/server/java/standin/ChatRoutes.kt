package standin

import com.alibaba.fastjson.JSONObject
import java.util.UUID
import standin.ResourceRoutes.uploaded
import standin.WalletRoutes.balance
import standin.WalletRoutes.book
import standin.StandInServer.ApiError
import standin.StandInServer.Call

/**
 * The 1:1 chats: thread lists (with pinned threads), the chat with a user, messages paged by the
 * uuid of the last one seen, sending and recalling, unread counts.
 */
object ChatRoutes : StandInServer.RouteSet {
    private const val PAGE_SIZE = 20

    class Thread(val uuid: String, val users: List<String>) {
        val messages = mutableListOf<JSONObject>()
        val unread = HashMap<String, Int>()
        val pinnedBy = HashSet<String>()
        var updated = System.currentTimeMillis()

        fun other(userUuid: String) = users.first { it != userUuid }

        /** The thread as [userUuid] sees it. */
        fun view(userUuid: String) = JSONObject(mapOf(
            "uuid" to uuid,
            "user_uuid" to userUuid,
            "to_user_uuid" to other(userUuid),
            "last_message_uuid" to messages.lastOrNull()?.getString("uuid"),
            "unread_count" to (unread[userUuid] ?: 0),
        ))
    }

    private fun Call.thread(userUuid: String): Thread {
        val thread = state.threads[params.getValue("thread")] ?: throw ApiError(404, "会话不存在")
        if (userUuid !in thread.users) throw ApiError(403, "无权访问该会话")
        return thread
    }

    private fun Call.threadPage(userUuid: String, threads: List<Thread>): Map<String, Any?> {
        val offset = query("cursor")?.toIntOrNull() ?: 0
        val count = query("count")?.toIntOrNull()?.takeIf { it > 0 } ?: PAGE_SIZE
        val page = threads.sortedByDescending { it.updated }.drop(offset).take(count)
        val hasMore = offset + page.size < threads.size
        return mapOf(
            "message_thread_uuids" to mapOf(
                "list" to page.map { it.uuid },
                "cursor" to if (hasMore) (offset + page.size).toString() else null,
                "has_more" to hasMore,
            ),
            "message_threads" to page.map { it.view(userUuid) },
            "messages" to page.mapNotNull { it.messages.lastOrNull() },
            "users" to page.flatMap { it.users }.distinct().mapNotNull { state.users[it] },
        )
    }

    override fun register(server: StandInServer) {
        server.get("/v1/message-threads", login = true) { call ->
            val me = call.user().getString("uuid")
            call.threadPage(me, call.state.threads.values.filter { me in it.users && it.messages.isNotEmpty() })
        }

        server.get("/v1/message-threads/top-threads", login = true) { call ->
            val me = call.user().getString("uuid")
            call.threadPage(me, call.state.threads.values.filter { me in it.pinnedBy })
        }

        server.put("/v1/message-threads/top-threads/{thread}", login = true) { call ->
            val me = call.user().getString("uuid")
            call.thread(me).pinnedBy += me
            null
        }

        server.delete("/v1/message-threads/top-threads/{thread}", login = true) { call ->
            val me = call.user().getString("uuid")
            call.thread(me).pinnedBy -= me
            null
        }

        server.get("/v1/message-threads/messages/unread-count", login = true) { call ->
            val me = call.user().getString("uuid")
            call.state.threads.values.sumOf { it.unread[me] ?: 0 }
        }

        // The chat with a user, opened on first use.
        server.get("/v1/message-threads/to-user/{user}", login = true) { call ->
            val me = call.user().getString("uuid")
            val other = call.params.getValue("user")
            if (other == me || other !in call.state.users) throw ApiError(404, "用户不存在")
            val thread = call.state.threads.values.firstOrNull { me in it.users && other in it.users }
                ?: Thread(UUID.randomUUID().toString(), listOf(me, other)).also { call.state.threads[it.uuid] = it }
            mapOf("message_thread_uuid" to thread.uuid, "message_threads" to listOf(thread.view(me)))
        }

        server.get("/v1/message-threads/{thread}", login = true) { call ->
            val me = call.user().getString("uuid")
            mapOf("is_top_thread" to (me in call.thread(me).pinnedBy))
        }

        server.delete("/v1/message-threads/{thread}", login = true) { call ->
            val me = call.user().getString("uuid")
            call.state.threads.remove(call.thread(me).uuid)
            null
        }

        // reverse=1: the page before the cursor message, newest first; reverse=0: everything
        // after it, oldest first. Reading clears the reader's unread count.
        server.get("/v1/message-threads/{thread}/messages", login = true) { call ->
            val me = call.user().getString("uuid")
            val thread = call.thread(me)
            val cursorIndex = call.query("cursor")?.let { c -> thread.messages.indexOfFirst { it["uuid"] == c } }
            val page: List<JSONObject>
            val hasMore: Boolean
            if (call.query("reverse") == "1") {
                val end = cursorIndex?.takeIf { it >= 0 } ?: thread.messages.size
                page = thread.messages.subList(maxOf(0, end - PAGE_SIZE), end).reversed()
                hasMore = end - page.size > 0
            } else {
                page = thread.messages.drop((cursorIndex ?: -1) + 1)
                hasMore = false
            }
            thread.unread[me] = 0
            val giftUuids = page.mapNotNull { it.getString("gift_uuid") }.toSet()
            mapOf(
                "message_uuids" to mapOf(
                    "list" to page.map { it.getString("uuid") },
                    "cursor" to page.lastOrNull()?.getString("uuid"),
                    "has_more" to hasMore,
                ),
                "messages" to page,
                "users" to thread.users.mapNotNull { call.state.users[it] },
                "gifts" to call.state.chatGifts.filter { it.getString("uuid") in giftUuids },
                "message_threads" to listOf(thread.view(me)),
            )
        }

        server.post("/v1/message-threads/{thread}/messages", login = true) { call ->
            val me = call.user().getString("uuid")
            val thread = call.thread(me)
            val body = call.json
            val message = JSONObject(mapOf(
                "uuid" to UUID.randomUUID().toString(),
                "user_uuid" to me,
                "create_time" to System.currentTimeMillis(),
            ))
            when {
                body.containsKey("text") -> {
                    val text = body.getString("text")
                    if (text.isNullOrBlank()) throw ApiError(10, "消息不能为空")
                    message["type"] = "text"
                    message["text"] = text
                }
                body.containsKey("image_uuid") -> {
                    message["type"] = "image"
                    message["image"] = call.state.uploaded(body.getString("image_uuid")) ?: throw ApiError(404, "图片不存在")
                }
                body.containsKey("audio_uuid") -> {
                    message["type"] = "audio"
                    message["audio"] = call.state.uploaded(body.getString("audio_uuid")) ?: throw ApiError(404, "语音不存在")
                }
                body.containsKey("gift_uuid") -> {
                    val giftUuid = body.getString("gift_uuid")
                    val gift = call.state.chatGifts.firstOrNull { it["uuid"] == giftUuid } ?: throw ApiError(404, "礼物不存在")
                    // A gift costs its price in keys for each one sent.
                    val quantity = body.getIntValue("gift_quantity")
                    if (quantity <= 0) throw ApiError(10, "请选择礼物数量")
                    val cost = gift.getLongValue("price") * quantity
                    if (call.balance(me, "key") < cost) throw ApiError(7, "钥匙不足，请充值")
                    call.book(me, "key", "送出${gift["name"]}", -cost)
                    message["type"] = "gift"
                    message["gift_uuid"] = giftUuid
                    message["gift_quantity"] = quantity
                    call.state.receivedGifts += JSONObject(mapOf("to_user_uuid" to thread.other(me), "user_uuid" to me,
                        "gift_uuid" to giftUuid, "quantity" to quantity))
                }
                body.containsKey("live_uuid") -> {
                    message["type"] = "live"
                    message["live_uuid"] = body.getString("live_uuid")
                }
                else -> throw ApiError(10, "不支持的消息")
            }
            thread.messages += message
            thread.updated = System.currentTimeMillis()
            val other = thread.other(me)
            thread.unread[other] = (thread.unread[other] ?: 0) + 1
            null
        }

        // Only the sender recalls a message.
        server.delete("/v1/message-threads/{thread}/messages/{message}", login = true) { call ->
            val me = call.user().getString("uuid")
            val thread = call.thread(me)
            val message = thread.messages.firstOrNull { it["uuid"] == call.params["message"] }
                ?: throw ApiError(404, "消息不存在")
            if (message["user_uuid"] != me) throw ApiError(403, "只能撤回自己的消息")
            thread.messages.remove(message)
            null
        }

        server.get("/v1/messages/gifts", login = true) { call -> call.state.chatGifts }
    }
}
