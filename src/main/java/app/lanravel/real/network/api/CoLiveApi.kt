/*
 * Wraps a live room's co-live HTTP endpoints as suspend functions that return Flows. Each call
 * builds a path with WebUrlBuilder, adds query parameters through FormParams or a JSON body
 * through JsonRequestParams, sends it with SkyHttpClient.request, and maps the response through
 * ResponseParser. Write calls parse an envelope and emit Unit, while read calls parse RequestList
 * or InvitationList and reduce the result. The object holds no state, so calls can be made in any
 * order.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import app.image.WebUrlBuilder
import app.net.request.FormParams
import app.lanravel.real.network.request.JsonRequestParams
import colive.CoLiveInviteInfo
import invite.InvitationList
import invite.RequestList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import net.eldatra.SkyHttpClient

object CoLiveApi {

    /**
     * 观众申请连麦
     */
    suspend fun requestAlvoVan(
        liveUuid: String,
        requestAlvoVan: Boolean?
    ): Flow<Unit> {
        val params = JsonRequestParams().apply {
            // The key is added only when a value is given, so a null argument sends a body without
            // it.
            if (requestAlvoVan != null) {
                put("request_honor_guest_position", requestAlvoVan)
            }
        }

        return SkyHttpClient.request(
            WebUrlBuilder.parsePath("/v1/lives/$liveUuid/co-live/requests")
                .postWithBody(params.toJSONString())
        ).map {
            // The envelope is parsed against Unit, so the flow emits only Unit and any payload is
            // dropped.
            ResponseParser.parseEnvelope(it, Unit::class.java)
        }
    }

    /**
     * 获取当前用户的连麦请求
     */
    suspend fun getViewerPendingCoLiveRequest(liveUuid: String): Flow<Boolean> {
        return SkyHttpClient.request(
            WebUrlBuilder.parsePath("/v1/lives/$liveUuid/co-live/requests/from-me")
                .setParams(FormParams().apply {
                    add("status", "pending")
                })
                .get()
        ).map {
            // Emits true when the current user already has at least one pending request in this
            // live room.
            ResponseParser.parse(it, RequestList::class.java).let { item ->
                item.page.list.isNotEmpty()
            }
        }
    }

    /**
     * 主播邀请连麦
     */
    suspend fun inviteToSeat(
        liveUuid: String,
        toUserUuid: String?
    ): Flow<Unit> {
        val params = JsonRequestParams().apply {
            put("to_user_uuid", toUserUuid)
        }

        return SkyHttpClient.request(
            WebUrlBuilder.parsePath("/v1/lives/$liveUuid/co-live/invitations")
                .postWithBody(params.toString())
        ).map {
            ResponseParser.parseEnvelope(it, Unit::class.java)
        }
    }

    /**
     * 观众确认连麦
     */
    suspend fun respondCoLiveInvitation(
        liveInvitationUuid: String,
        isAccepted: Boolean
    ): Flow<Unit> {
        val params = JsonRequestParams().apply {
            // The boolean becomes the "accepted" or "rejected" status string that the PUT sends.
            put("status", if (isAccepted) "accepted" else "rejected")
        }

        // The path is keyed by the invitation uuid alone, so no live uuid is needed here.
        return SkyHttpClient.request(
            WebUrlBuilder.parsePath("/v1/lives/co-live/invitations/$liveInvitationUuid/status")
                .putWithBody(params.toString())
        ).map {
            ResponseParser.parseEnvelope(it, Unit::class.java)
        }
    }

    /**
     * 主播同意连麦
     */
    suspend fun handleCoLiveRequest(
        liveRequestUuid: String,
        accept: Boolean
    ): Flow<Unit> {
        val params = JsonRequestParams().apply {
            // Uses the same accepted or rejected mapping as respondCoLiveInvitation, but against a
            // request instead of an invitation.
            put("status", if (accept) "accepted" else "rejected")
        }

        return SkyHttpClient.request(
            WebUrlBuilder.parsePath("/v1/lives/co-live/requests/$liveRequestUuid/status")
                .putWithBody(params.toString())
        ).map {
            ResponseParser.parseEnvelope(it, Unit::class.java)
        }
    }

    /**
     * 请求列表
     */
    suspend fun getRequests(
        liveUuid: String,
        cursor: String?,
        liveRequestStatus: String = "pending"
    ): Flow<RequestList> {
        return SkyHttpClient.request(
            WebUrlBuilder.parsePath("/v1/lives/$liveUuid/co-live/requests")
                .setParams(FormParams().apply {
                    // A null or empty cursor is left out, so the request asks for the first page.
                    if (!cursor.isNullOrEmpty()) {
                        add("cursor", cursor)
                    }
                    add("status", liveRequestStatus)
                })
                .get()
        ).map {
            ResponseParser.parse(it, RequestList::class.java)
        }
    }

    /**
     * 获取当前用户的邀请连麦，接收方
     */
    suspend fun getCoLiveInvitations(liveUuid: String): Flow<CoLiveInviteInfo?> {
        return SkyHttpClient.request(
            WebUrlBuilder.parsePath("/v1/lives/$liveUuid/co-live/invitations/to-me")
                .setParams(FormParams().apply {
                    add("status", "pending")
                })
                .get()
        ).map {
            ResponseParser.parse(it, InvitationList::class.java).let { item ->
                val inviteMap = item.invitations.associateBy { it.uuid }
                val userMap = item.users.associateBy { it.uuid }
                // Ids whose invitation, sender or receiver is missing are skipped. For page [a, b]
                // where a has no invitation, b's info is returned, and if no id resolves the flow
                // emits null.
                item.page.list.mapNotNull { uuid ->
                    val invite = inviteMap[uuid] ?: return@mapNotNull null
                    val sender = userMap[invite.userUuid] ?: return@mapNotNull null
                    val receiver = userMap[invite.toUserUuid] ?: return@mapNotNull null
                    CoLiveInviteInfo(invite, sender, receiver)
                }.firstOrNull()
            }
        }
    }

    suspend fun inviteToMic(liveUuid: String, toUserUuid: String?): Flow<Unit> = inviteToSeat(liveUuid, toUserUuid)

    /**
     * Relies on getRequests' default status, so only pending requests are listed.
     */
    suspend fun getCoLiveRequests(uuid: String, cursor: String?): Flow<RequestList> = getRequests(uuid, cursor)
}
