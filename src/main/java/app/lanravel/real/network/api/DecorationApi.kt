/*
 * Wraps the HTTP endpoints for user decorations: buying a store product, equipping and unequipping
 * a decoration, reading one decoration's record, and paging through owned and store decorations.
 * Each function builds a request with WebUrlBuilder, sends it through SkyHttpClient.request, and
 * maps every emitted response through ResponseParser. The write calls send a JSON body and check
 * only the response envelope, while the GET calls parse the response into a page or record type.
 */
package app.lanravel.real.network.api

import api.ResponseParser
import app.decor.DecorationRecord
import app.decor.UserDecorations
import app.image.WebUrlBuilder
import app.net.request.FormParams
import app.lanravel.real.network.request.JsonRequestParams
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import net.eldatra.SkyHttpClient
import page.RecordPage
import page.StoreDecorationPage

object DecorationApi {
    suspend fun buyDecoration(productUuid: String): Flow<Unit> {
        // Places an order with a POST whose JSON body carries only product_uuid.
        return SkyHttpClient.request((WebUrlBuilder.parsePath("/v1/store/user-decoration-products/orders").postWithBody(
            JsonRequestParams().apply {
                put("product_uuid", productUuid)
            }.toJSONString()
        ))).map {
            // Only the envelope is parsed, with Unit as the data type, so the caller learns
            // success or failure but gets no payload.
            ResponseParser.instance.parseEnvelope(it, Unit::class.java)
        }
    }

    suspend fun decorationNotUse(type: String): Flow<Unit> {
        // Sends DELETE with a JSON body holding only the type, so no decoration uuid is involved
        // in unequipping.
        return SkyHttpClient.request((WebUrlBuilder.parsePath("/v1/user/decoration").deleteWithBody(
            JsonRequestParams().apply {
                put("type", type)
            }.toJSONString()
        ))).map {
            ResponseParser.instance.parseEnvelope(it, Unit::class.java)
        }
    }

    suspend fun decorationRecord(decorationUuid: String): Flow<DecorationRecord?> {
        return SkyHttpClient.request(WebUrlBuilder.parsePath("/v1/user/decorations/$decorationUuid/record").get())
            .map { response ->
                val decoration =
                    ResponseParser.instance.parse(response, RecordPage::class.java)
                // Returns the entry whose uuid equals recordUuid, or null when no entry matches,
                // for example when records is empty.
                decoration.records.find {
                    it.uuid == decoration.recordUuid
                }
            }
    }

    suspend fun decorationUsing(decorationUuid: String, type: String): Flow<Unit> {
        // Uses the same path as decorationNotUse, but with PUT and a body naming both the
        // decoration and its type.
        return SkyHttpClient.request((WebUrlBuilder.parsePath("/v1/user/decoration").putWithBody(
            JsonRequestParams().apply {
                put("decoration_uuid", decorationUuid)
                put("type", type)
            }.toJSONString()
        ))).map {
            ResponseParser.instance.parseEnvelope(it, Unit::class.java)
        }
    }

    suspend fun selfDecorations(type: String, cursor: String?): Flow<UserDecorations> {
        return SkyHttpClient.request(
            WebUrlBuilder.parsePath("/v1/user/decorations/records")
                .setParams(FormParams().apply {
                    put("decoration_type", type)
                    // A null cursor and an empty cursor both leave the parameter out, so either
                    // one builds the same request with only decoration_type.
                    if (!cursor.isNullOrEmpty()) {
                        put("cursor", cursor)
                    }
                }).get()
        ).map {
            ResponseParser.instance.parse(it, UserDecorations::class.java)
        }
    }

    suspend fun storeDecorations(type: String, cursor: String?): Flow<StoreDecorationPage> {
        return SkyHttpClient.request(
            WebUrlBuilder.parsePath("/v1/store/user-decoration-products")
                .setParams(FormParams().apply {
                    put("decoration_type", type)
                    // Uses the same paging rule as selfDecorations, but against the store product
                    // listing.
                    if (!cursor.isNullOrEmpty()) {
                        put("cursor", cursor)
                    }
                }).get()
        ).map {
            ResponseParser.instance.parse(it, StoreDecorationPage::class.java)
        }
    }
}
