/*
 * Tests the decoration store opened from the me tab. Before the store opens, the server is seeded
 * with a key balance and one decoration of each of three types, each also listed as a product. The
 * purchase test visits all three tabs and buys the 30-key frame with 100 keys. It checks that both
 * the shown balance and the server balance drop to 70, wears the frame, and finds it among my
 * decorations. With only 10 keys, the second test expects the key recharge to open, with no
 * balance change and no ownership record.
 */
package app.lanravel.real.ui.decoration

import androidx.fragment.app.FragmentActivity
import app.lanravel.real.R
import app.lanravel.real.ui.decoration.DecorationFixtures.decoration
import app.lanravel.real.ui.self.MeTestBase
import app.selection.RechargeKeyFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DecorationStoreTest : MeTestBase() {

    /** The store from the me tab, with [keys] keys and a product on each of its pages. */
    private fun openStore(keys: Long): FragmentActivity {
        val tab = openMeTab()
        // Seeding comes after the tab opens but before the store does, so the store's requests see
        // this balance and these products. The value is a Long, matching the 70L checked later.
        server.state.balances[me.getString("uuid")] = hashMapOf("key" to keys)
        // The frame's price is 30, the amount the payment dialog shows, and 100 − 30 gives the 70
        // expected afterwards.
        decoration(server.state, "frame-gold", "avatar_widget", "金色头像框", price = 30)
        decoration(server.state, "entrance-star", "appearance_effect", "星光进场")
        decoration(server.state, "mount-car", "mount", "跑车")
        tap(tab, R.id.decoration_view)
        // startNext builds whichever activity the tap started.
        val store = startNext<FragmentActivity>()
        waitForText({ store.window.decorView }, "金色头像框")
        // The balance label is awaited too, so the keys are loaded before any test taps pay.
        waitForText({ store.window.decorView }, "余额：${keys}钥匙")
        return store
    }

    /** Products on the three pages; a frame bought with keys (the balance shown drops), worn, and then among my decorations. */
    @Test
    fun buysAFrameWearsItAndFindsItAmongMyDecorations() {
        val store = openStore(keys = 100)
        screenshot(store, "store")
        // Each tab is visited and its product awaited, then the frame tab is chosen again before
        // paying.
        tap(store.window.decorView, "进场特效")
        waitForText({ store.window.decorView }, "星光进场")
        tap(store.window.decorView, "座驾")
        waitForText({ store.window.decorView }, "跑车")
        tap(store.window.decorView, "头像框")

        tap(store, R.id.pay_view)
        val dialog = dialogRoot()
        // The dialog's price line must read 30 keys before the test pays.
        waitForText({ dialog }, "30钥匙")
        screenshot(dialog.rootView, "store-payment")
        tap(dialog, store.getString(R.string.me_pay))
        // After paying, the dialog offers to wear the item, and the store's label drops to 70 (100
        // − 30).
        waitForText({ dialog }, "购买成功，立即装备？")
        waitForText({ store.window.decorView }, "余额：70钥匙")
        screenshot(dialog.rootView, "store-bought")
        tap(dialog, store.getString(R.string.me_wear_now))
        // me is the object held in the server state, so the wear request shows up by reading it
        // directly.
        waitFor("frame worn") { me.getJSONArray("decorations")?.takeIf { it.isNotEmpty() } }
        assertEquals(70L, server.state.balances.getValue(me.getString("uuid"))["key"])
        // The payment must close before pay is tapped again; the reopened dialog then reports 70
        // as the current balance.
        waitFor("the payment closed") { dialog.takeIf { !it.isShown } }
        tap(store, R.id.pay_view)
        waitForText({ dialogRoot() }, "当前余额：70钥匙")

        // The decoration entry leads from the store to my decorations, where the bought frame must
        // be listed.
        tap(store, R.id.decoration_view)
        val mine = startNext<FragmentActivity>()
        waitForText({ mine.window.decorView }, "金色头像框")
    }

    /** Too few keys: nothing is bought and the key recharge opens. */
    @Test
    fun tooFewKeysOpenTheKeyRecharge() {
        val store = openStore(keys = 10)
        tap(store, R.id.pay_view)
        tap(dialogRoot(), store.getString(R.string.me_pay))
        // The recharge is found by its class-name tag and must be resumed, not only added.
        waitFor("key recharge") { store.supportFragmentManager.findFragmentByTag(RechargeKeyFragment::class.java.name)?.takeIf { it.isResumed } }
        screenshot(dialogRoot().rootView, "store-recharge")
        // The balance stays at 10, and no ownership record is made.
        assertEquals(10L, server.state.balances.getValue(me.getString("uuid"))["key"])
        assertTrue(server.state.decorationRecords.isEmpty())
    }
}
