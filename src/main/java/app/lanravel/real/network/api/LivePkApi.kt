package app.lanravel.real.network.api

import api.ResponseParser
import app.image.WebUrlBuilder
import app.lanravel.real.network.request.JsonRequestParams
import app.net.request.FormParams
import app.priletec.PrileTecPageModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import lazyload.PageResult
import live.pk.model.PkConfig
import net.eldatra.SkyHttpClient

/**
 * The PK (团战) requests of a live: the rooms that may be invited, invitations and their answers,
 * the live's PK settings, and ending a PK. They sit beside the PK's own requests
 * (`/v2/live/pks/{pk}` ...) that PKRepository sends.
 */
object LivePkApi {

    /**
     * Rooms the live [liveUuid] may invite: [category] "recommend" or "following", or the rooms
     * matching [keyword] when it is given.
     */
    suspend fun matchMaking(
        liveUuid: String,
        category: String?,
        keyword: String? = null,
    ): Flow<PageResult<List<PrileTecPageModel>>> =
        MatchMakingMappedFlow(
            SkyHttpClient.request(
                WebUrlBuilder.parsePath("/v2/live/pks/match-making")
                    .setParams(FormParams().apply {
                        add("live_uuid", liveUuid)
                        if (!category.isNullOrEmpty()) add("category", category)
                        if (!keyword.isNullOrEmpty()) add("keyword", keyword)
                    })
                    .get()
            )
        )

    /** The live [liveUuid] invites the live [toLiveUuid] to a PK. */
    suspend fun invite(liveUuid: String, toLiveUuid: String): Flow<Unit> =
        InvitationFlow(
            SkyHttpClient.request(
                WebUrlBuilder.parsePath("/v2/live/pks/invitations")
                    .postWithBody(JsonRequestParams().apply {
                        put("from_live_uuid", liveUuid)
                        put("to_live_uuid", toLiveUuid)
                    }.toJSONString())
            )
        )

    /** The live [liveUuid] accepts ("accepted") or refuses ("rejected") [fromLiveUuid]'s invitation. */
    suspend fun answerInvitation(liveUuid: String, fromLiveUuid: String, status: String): Flow<Unit> =
        InvitationFlow(
            SkyHttpClient.request(
                WebUrlBuilder.parsePath("/v2/live/pks/invitations/status")
                    .putWithBody(JsonRequestParams().apply {
                        put("from_live_uuid", fromLiveUuid)
                        put("to_live_uuid", liveUuid)
                        put("status", status)
                    }.toJSONString())
            )
        )

    suspend fun getSettings(liveUuid: String): Flow<PkConfig> =
        SkyHttpClient.request(
            WebUrlBuilder.parsePath("/v2/live/pks/settings")
                .setParams(FormParams().apply { add("live_uuid", liveUuid) })
                .get()
        ).map { ResponseParser.parse(it, PkConfig::class.java) }

    /** How long the live's PKs last, in seconds. */
    suspend fun updateSettingsForDuration(liveUuid: String, pkDuration: Long): Flow<Unit> =
        UpdatePKSettingsForDurationMappedFlow(
            SkyHttpClient.request(
                WebUrlBuilder.parsePath("/v2/live/pks/settings")
                    .patchWithBody(JsonRequestParams().apply {
                        put("live_uuid", liveUuid)
                        put("pk_duration", pkDuration)
                    }.toJSONString())
            )
        )

    /** Whether other lives may invite this live to a PK. */
    suspend fun updateSettingsForInvitation(liveUuid: String, allow: Boolean): Flow<Unit> =
        UpdatePKSettingsForInvitationMappedFlow(
            SkyHttpClient.request(
                WebUrlBuilder.parsePath("/v2/live/pks/settings")
                    .patchWithBody(JsonRequestParams().apply {
                        put("live_uuid", liveUuid)
                        put("allow_pk_invitation", allow)
                    }.toJSONString())
            )
        )

    /** Ends the PK [pkUuid] before its time is up. */
    suspend fun endPk(pkUuid: String): Flow<Unit> =
        SkyHttpClient.request(
            WebUrlBuilder.parsePath("/v2/live/pks/$pkUuid").deleteRequest()
        ).map { ResponseParser.parseEnvelope(it, Unit::class.java) }
}
