/*
 * Parses LiveRoom and Gift with fastjson and checks their derived properties. playMode depends on
 * which current_*_uuid fields are set. Gift flags follow the type field, and missing fields fall
 * back to defaults. Gift.parseList reads a list out of an OkHttp Response body.
 */
package live.model

import app.gift.model.Gift
import com.alibaba.fastjson.JSON
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LiveModelsTest {
    @Test
    fun liveRoomPlayModeFollowsPkThenHatFightThenGame() {
        val pkAndGame = JSON.parseObject(
            """{"uuid":"l1","type":"radio","user_uuid":"h1","current_pk_uuid":"p","current_game_round_uuid":"g"}""",
            LiveRoom::class.java,
        )
        // With both a PK uuid and a game round uuid set, pk wins.
        assertEquals("pk", pkAndGame.playMode)
        assertFalse(pkAndGame.allowCoLive())
        // isCreator matches against the parsed user_uuid, "h1".
        assertTrue(pkAndGame.isCreator("h1"))

        val hatFight = JSON.parseObject("""{"type":"chat_room","current_hat_fight_uuid":"h"}""", LiveRoom::class.java)
        assertEquals("hat_fight", hatFight.playMode)
        assertTrue(hatFight.allowCoLive())

        // With no current_*_uuid field set, playMode is null.
        assertNull(JSON.parseObject("""{"type":"chat_room"}""", LiveRoom::class.java).playMode)
    }

    @Test
    fun giftTypesAndDefaults() {
        val gift = JSON.parseObject("""{"uuid":"g1","type":"confession","price":10}""", Gift::class.java)
        assertTrue(gift.isTypeConfession)
        assertFalse(gift.isTypeBox)
        assertFalse(gift.allowContinuousClick())
        // Without those fields, payMode defaults to "paid" and continuous click to false.
        assertEquals("paid", gift.payMode)

        // payMode is read under a camel-case key, while allow_continuous_click uses snake case.
        val free = JSON.parseObject("""{"type":"magic_background","payMode":"free","allow_continuous_click":true}""", Gift::class.java)
        assertTrue(free.isTypeMagicBackground)
        assertTrue(free.allowContinuousClick())
        assertEquals("free", free.payMode)
    }

    @Test
    fun giftListFollowsItsPage() {
        // The page lists b, x, a and the gifts are a, b, c, so the result is b then a.
        val body = """{"code":0,"data":{"gift_uuids":{"list":["b","x","a"]},"gifts":[{"uuid":"a"},{"uuid":"b"},{"uuid":"c"}]}}"""
        val response = Response.Builder()
            .request(Request.Builder().url("https://api.app.example/v1/lives/gifts").build())
            .protocol(Protocol.HTTP_1_1).code(200).message("OK")
            .body(body.toResponseBody("application/json".toMediaType()))
            .build()
        // Page order; a uuid with no gift is skipped and a gift off the page is left out.
        assertEquals(listOf("b", "a"), Gift.parseList(response).map { it.uuid })
    }
}
