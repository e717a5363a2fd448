/*
 * Checks what a viewer's room loads on entry besides its seats: each test seeds the server's
 * state, enters a host's live and waits on real views. Banners and arrivals are read from the
 * banner row and the chat. Gift tasks are followed from the room's progress label into
 * LiveRalmeNoDialog or LiveRalmeNoDialog2, then on to a send that depends on the viewer's key
 * balance. The first-recharge offer goes through FirstChargeDialog to the payment screen. The
 * w360dp-h720dp qualifier gives one phone-sized screen, so the width, height and row-bound checks
 * and the screenshots are made at a fixed size.
 */
package app.lanravel.real.ui.live.streaming

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.lanravel.real.R
import app.lanravel.real.ui.home.HomeContainerActivity
import app.lanravel.real.ui.live.LiveFixtures.enter
import app.lanravel.real.ui.live.LiveFixtures.hostLive
import app.lanravel.real.ui.live.LiveFixtures.screenshot
import app.lanravel.real.ui.live.LiveFixtures.signIn
import app.lanravel.real.ui.live.LiveFixtures.tap
import app.lanravel.real.ui.live.LiveFixtures.texts
import app.lanravel.real.ui.live.LiveFixtures.waitFor
import app.lanravel.real.ui.live.service.LiveService
import app.lanravel.real.ui.pay.payment.WXPayPaymentActivity
import app.live.ralmeno.LiveRalmeNoDialog
import app.live.ralmeno.LiveRalmeNoDialog2
import app.selection.RechargeKeyFragment
import app.solvivex.FirstChargeDialog
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.LiveRoomRoutes
import standin.LiveRoomRoutes.arrive
import standin.StandInServer
import standin.WeChatPayBilling

/**
 * What the room loads on entry beside its seats: the session's banners, the streamers' gift tasks
 * (a task opening the streamer's wish list) and the first-recharge offer; and who else comes in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp")
class LiveRoomEntryTest {
    private val server = StandInServer.start()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun leaveAnyRoom() = LiveService.instance.closeLive()

    @Test
    fun sessionBannerShowsAndOpensItsLink() {
        signIn(server, "Viewer")
        // A banner of size "b" whose action is an in-app link; the room must list it in the bottom
        // banner row and open the link on click.
        server.state.liveRoom.sessionBanners += JSONObject(mapOf(
            "size" to "b", "title" to "Weekly stars", "image_uuid" to "banner-1", "action" to mapOf("url" to "tiantongreal://live_list"),
        ))
        val activity = enter(hostLive(server, "Hosta", "Moonlight"))
        val banners = activity.findViewById<RecyclerView>(R.id.bottom_banner_view)
        // Requires a laid-out first child of non-zero width, not just an attached one, so the
        // click lands on a real row and the screenshot shows it.
        waitFor("the banner") { banners.isShown && banners.childCount > 0 && banners.getChildAt(0).width > 0 }
        screenshot(activity.window, "room-banner")
        banners.getChildAt(0).performClick()
        // nextStartedActivity takes the intent the app started; the link must route to
        // HomeContainerActivity.
        assertEquals(HomeContainerActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun someoneComingInShowsInTheChat() {
        val me = signIn(server, "Viewer")
        val live = hostLive(server, "Hosta", "Moonlight")
        val plainy = server.state.userByMobile("13911113333").also { it["name"] = "Plainy" }
        val activity = enter(live)
        // Arrivals go out over the room's socket, so the test waits until the app is listening for
        // this user in this live before making one.
        waitFor("the room's socket") { LiveRoomRoutes.listening(live, me) }
        // Plainy enters from her phone.
        synchronized(server.state) { server.state.arrive(server.state.lives.getValue(live), plainy.getString("uuid")) }
        val chat = activity.findViewById<View>(R.id.chat_layout)
        waitFor("Plainy's arrival in the chat", chat) {
            // Each poll advances the main looper by 100 ms so posted and delayed UI work that adds
            // the chat line gets to run; the text is compared trimmed.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            texts(chat).any { it.trim() == "Plainy 进入了直播间" }
        }
        screenshot(activity.window, "room-arrival")
    }

    @Test
    fun giftTaskShowsTheSeatedHostsProgress() {
        val me = signIn(server, "Viewer")
        // 5 keys, less than the price of one 10-key rose, so the first send must be refused.
        server.state.balances[me] = hashMapOf("key" to 5L)
        val live = hostLive(server, "Hosta", "Moonlight")
        val host = server.state.lives.getValue(live).getString("user_uuid")
        server.state.liveGifts += JSONObject(mapOf("uuid" to "rose", "name" to "Rose", "price" to 10, "category_uuid" to "hot"))
        // A task for the host asking for 10 roses, counted from start_time 0, so every rose sent
        // to the host counts.
        server.state.liveRoom.giftTasks += JSONObject(mapOf(
            "uuid" to "task-1", "user_uuid" to host, "gift_uuids" to JSONArray(listOf("rose")),
            "required_gift_quantities" to JSONObject(mapOf("rose" to 10)), "start_time" to 0L,
        ))
        // 3 roses already sent to the host by someone else give the starting progress 3/10.
        server.state.liveRoom.giftsSent += JSONObject(mapOf(
            "live_uuid" to live, "room_uuid" to "room-Moonlight", "user_uuid" to "someone", "to_user_uuid" to host,
            "gift_uuid" to "rose", "quantity" to 3, "score" to 30L, "time" to System.currentTimeMillis(),
        ))
        val activity = enter(live)
        val room = activity.window.decorView
        // The progress label is both what is checked and what is tapped to open the host's wish
        // list.
        waitFor("the task's progress", room) { "3/10" in texts(room) }
        tap(room, "3/10")
        waitFor("the host's wish list") { activity.supportFragmentManager.fragments.any { it is LiveRalmeNoDialog && it.view != null } }
        val wishList = activity.supportFragmentManager.fragments.filterIsInstance<LiveRalmeNoDialog>().single()
        waitFor("the host and the gift asked for", wishList.requireView()) { texts(wishList.requireView()).containsAll(listOf("Hosta", "Rose")) }
        // The sheet keeps the dark background its code sets, under the header's white name.
        val sheet = wishList.requireDialog().findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        // The background's toString is the failure message, so a wrong drawable type shows up in
        // the report.
        assertTrue(sheet.background.toString(), sheet.background is android.graphics.drawable.GradientDrawable)
        screenshot(wishList.requireDialog().window!!, "wish-list")
        // With 5 keys the wish's 10-key rose is refused: the recharge sheet opens, nothing is given and nothing says sent.
        tap(wishList.requireView(), app.getString(R.string.live_room_send))
        waitFor("the recharge sheet") { activity.supportFragmentManager.fragments.any { it is RechargeKeyFragment && it.view != null } }
        assertEquals(1, synchronized(server.state) { server.state.liveRoom.giftsSent.size })
        // Only the latest toast is compared, so no toast at all also passes this check.
        assertNotEquals(app.getString(R.string.live_gift_send_success), ShadowToast.getTextOfLatestToast())
        // Dismissed so the next tap reaches the wish list beneath it.
        activity.supportFragmentManager.fragments.filterIsInstance<RechargeKeyFragment>().single().dismiss()
        // With enough keys the rose is sent and counts towards the wish.
        synchronized(server.state) { server.state.balances[me] = hashMapOf("key" to 100L) }
        tap(wishList.requireView(), app.getString(R.string.live_room_send))
        // Progress goes from 3 to 4 once the one rose is counted.
        waitFor("the rose counted", wishList.requireView()) { "4/10" in texts(wishList.requireView()) }
        assertEquals(app.getString(R.string.live_gift_send_success), ShadowToast.getTextOfLatestToast())
        // 100 keys minus the 10-key rose leaves 90.
        assertEquals(90L, server.state.balances.getValue(me)["key"])
    }

    @Test
    fun wishRowListsBothWishesAndOpensOne() {
        signIn(server, "Viewer")
        val live = hostLive(server, "Hosta", "Moonlight")
        val host = server.state.lives.getValue(live).getString("user_uuid")
        val guest = server.state.userByMobile("13911114444").also { it["name"] = "Guesta" }.getString("uuid")
        // Two streamers seated (host on 0, guest on 1, in that order), each given a rose task
        // below, so the wish row holds two wishes.
        server.state.liveSeats[live] = linkedMapOf(host to 0, guest to 1)
        server.state.liveGifts += JSONObject(mapOf("uuid" to "rose", "name" to "Rose", "price" to 10, "category_uuid" to "hot"))
        for (streamer in listOf(host, guest)) server.state.liveRoom.giftTasks += JSONObject(mapOf(
            "uuid" to "task-$streamer", "user_uuid" to streamer, "gift_uuids" to JSONArray(listOf("rose")),
            "required_gift_quantities" to JSONObject(mapOf("rose" to 10)), "start_time" to 0L,
        ))
        val activity = enter(live)
        val room = activity.window.decorView
        // Neither task has any gifts yet, so both show 0/10.
        waitFor("the wish row", room) { "0/10" in texts(room) }
        // With two wishes, a wish in the row opens the list of all of them.
        tap(room, "0/10")
        waitFor("the wish list") { activity.supportFragmentManager.fragments.any { it is LiveRalmeNoDialog2 && it.view != null } }
        val wishes = activity.supportFragmentManager.fragments.filterIsInstance<LiveRalmeNoDialog2>().single()
        val list = wishes.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        waitFor("both wishes shown", wishes.requireView()) {
            // Both rows must be shown, have height and end within the list's height, so a row cut
            // off at the bottom fails the wait.
            list.childCount == 2 && (0 until 2).all { list.getChildAt(it).let { row -> row.isShown && row.height > 0 && row.bottom <= list.height } }
        }
        assertTrue(texts(list).toString(), texts(list).containsAll(listOf("Hosta", "Guesta")))
        screenshot(wishes.requireDialog().window!!, "wish-lists")
        // Tapping a streamer's row opens the single-wish dialog for that streamer.
        tap(list, "Guesta")
        waitFor("Guesta's wish") { activity.supportFragmentManager.fragments.any { it is LiveRalmeNoDialog && it.view != null } }
        val wish = activity.supportFragmentManager.fragments.filterIsInstance<LiveRalmeNoDialog>().single()
        waitFor("Guesta and the gift she asks for", wish.requireView()) { texts(wish.requireView()).containsAll(listOf("Guesta", "Rose")) }
        screenshot(wish.requireDialog().window!!, "wish-of-guesta")
    }

    @Test
    fun firstRechargeIsOfferedAndOpensThePayment() {
        signIn(server, "Viewer")
        // A key product marked first_recharge, so the room offers it on entry.
        server.state.products += JSONObject(mapOf("uuid" to "pack-1", "category" to "key", "name" to "Pack", "first_recharge" to true))
        val activity = enter(hostLive(server, "Hosta", "Moonlight"))
        waitFor("the offer") { activity.supportFragmentManager.fragments.any { it is FirstChargeDialog && it.view != null } }
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<FirstChargeDialog>().single()
        screenshot(dialog.requireDialog().window!!, "first-charge")
        tap(dialog.requireView(), "立即充值")
        // The offer's button must start WXPayPaymentActivity.
        assertEquals(WXPayPaymentActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun firstRechargeIsNotOfferedOnceBought() {
        val me = signIn(server, "Viewer")
        server.state.products += JSONObject(mapOf("uuid" to "pack-1", "category" to "key", "name" to "Pack", "first_recharge" to true))
        // An order for the pack, marked credited on the server, counts as the first recharge
        // already bought.
        val (order, _) = WeChatPayBilling.createOrder("pack-1", me)
        server.state.creditedOrders += order.outTradeNo
        val activity = enter(hostLive(server, "Hosta", "Moonlight"))
        val firstCharge = activity.findViewById<View>(R.id.first_charge_view)
        // The first-charge entry showing means the room has loaded; the offer's dialog must still
        // not have opened by then.
        waitFor("the first-recharge entry") { firstCharge.isShown }
        assertFalse(activity.supportFragmentManager.fragments.any { it is FirstChargeDialog })
    }
}
