/*
 * Robolectric tests of withdrawing money from the wallet, reached from the me tab.
 * openWithdrawPage seeds the user's rmb, live and key balances and one key product, opens the
 * wallet and its withdraw tab, and returns the wallet. Each test then opens the live-income or
 * balance page. The tests check what the page and the server's balances show after a withdrawal, a
 * refused amount or a failed certification. verified marks the user as verified and gives the
 * server an identity record for the income page.
 */
package app.lanravel.real.ui.self.wallet.withdrawal

import android.Manifest
import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.lanravel.real.R
import app.lanravel.real.ui.account.faceverify.AccountCertifiedActivity
import app.lanravel.real.ui.base.FragmentContainerActivity
import app.lanravel.real.ui.self.MeTestBase
import com.alibaba.fastjson.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WithdrawalTest : MeTestBase() {

    /** The wallet's withdraw page, from the me tab, with [rmb] and [live] fen on the stand-in. */
    private fun openWithdrawPage(rmb: Long, live: Long): Activity {
        val tab = openMeTab()
        server.state.balances[me.getString("uuid")] = hashMapOf("rmb" to rmb, "live" to live, "key" to 12L)
        server.state.products += JSONObject(mapOf("uuid" to "key-60", "category" to "key", "name" to "60钥匙", "price" to 600, "quantity" to 60))
        tap(tab, R.id.wallet_view)
        val wallet = startNext<FragmentContainerActivity>()
        // "¥ 6" is what the seeded product's price of 600 is expected to show as.
        waitForText({ wallet.window.decorView }, "¥ 6")
        screenshot(wallet, "wallet")
        tap(wallet.window.decorView, wallet.getString(R.string.with_draw))
        // The amount is shown in whole yuan by integer division: 3000 fen gives "30", and 3050
        // would too.
        waitForText({ wallet.window.decorView }, (rmb / 100).toString())
        screenshot(wallet, "wallet-withdraw")
        return wallet
    }

    /**
     * Sets the flag on the local user and an identity record on the server; the identity's name is
     * what the income page is expected to show.
     */
    private fun verified() {
        me["is_verified"] = true
        server.state.identities[me.getString("uuid")] = JSONObject(mapOf("id_card_name" to "李明", "id_card_number" to "110101199001011234"))
    }

    /** A verified user withdraws live income to the Alipay account typed in; the amount leaves the balance. */
    @Test
    fun verifiedUserWithdrawsLiveIncome() {
        val wallet = openWithdrawPage(rmb = 3000, live = 5000)
        // Called before the income page opens; that page then shows the identity's name.
        verified()
        tap(wallet, R.id.live_income_button_view)
        val page = startNext<FragmentContainerActivity>()
        waitForText({ page.window.decorView }, "李明")
        tap(page, R.id.pay_account_view)
        val dialog = dialogRoot()
        screenshot(dialog.rootView, "alipay-account")
        dialog.findViewById<TextView>(R.id.edit_text).text = "li@example.com"
        tap(dialog, page.getString(R.string.confirm))
        waitForText({ page.window.decorView }, "li@example.com")

        type(page, R.id.edit_text_view, "20")
        screenshot(page, "withdraw-income")
        tap(page, R.id.withdrawal_view)
        // 5000 fen of live income minus the 20 yuan typed (2000 fen) leaves 3000.
        waitFor("balance taken") { server.state.balances.getValue(me.getString("uuid"))["live"]?.takeIf { it == 3000L } }
        // The page then shows the remaining 3000 fen as 30 yuan.
        waitForText({ page.window.decorView }, "30元")
    }

    /** Less than the minimum is refused before anything is sent. */
    @Test
    fun underTheMinimumIsRefused() {
        val wallet = openWithdrawPage(rmb = 3000, live = 5000)
        verified()
        tap(wallet, R.id.live_income_button_view)
        val page = startNext<FragmentContainerActivity>()
        // 50 yuan is the seeded 5000 fen of live income, shown before anything is typed.
        waitForText({ page.window.decorView }, "50元")
        waitForText({ page.window.decorView }, "李明")
        type(page, R.id.edit_text_view, "5")
        tap(page, R.id.withdrawal_view)
        // The toast is read right after the tap, with no wait, and the live balance must still be
        // the seeded 5000 fen.
        assertEquals(page.getString(R.string.wallet_withdrawal_min_rule), ShadowToast.getTextOfLatestToast())
        assertEquals(5000L, server.state.balances.getValue(me.getString("uuid"))["live"])
    }

    /** An unverified user is sent to certification, which the face service does not pass. */
    @Test
    fun unverifiedUserIsCertifiedFirstAndTheFaceCheckFails() {
        val wallet = openWithdrawPage(rmb = 3000, live = 5000)
        tap(wallet, R.id.live_income_button_view)
        val page = startNext<FragmentContainerActivity>()
        waitForText({ page.window.decorView }, "50元")
        type(page, R.id.edit_text_view, "20")
        tap(page, R.id.withdrawal_view)
        // An unverified user gets a dialog; its button with this text leads to the certification
        // screen, which the page starts for a result.
        tap(dialogRoot(), "开始认证")
        // Camera permission is granted before the certification screen is built.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val intent = waitFor("certification started") { shadowOf(page).nextStartedActivityForResult }.intent
        val certify = Robolectric.buildActivity(AccountCertifiedActivity::class.java, intent).setup().get()
        type(certify, R.id.name_edit, "李明")
        type(certify, R.id.number_edit, "110101199001011234")
        screenshot(certify, "certify")
        tap(certify, R.id.done_view)
        waitFor("the refusal") { ShadowToast.getTextOfLatestToast()?.takeIf { it == "刷脸未通过认证" } }
        assertFalse(certify.isFinishing)
        assertNotEquals(true, me["is_verified"])
        assertEquals(5000L, server.state.balances.getValue(me.getString("uuid"))["live"])
    }

    /** The balance page refuses an empty amount, and its card opens the bills. */
    @Test
    fun balancePageRefusesAnEmptyAmountAndOpensItsBills() {
        val wallet = openWithdrawPage(rmb = 3000, live = 0)
        // Bills are keyed by the user's uuid plus "/rmb"; the delta of 3000 matches the seeded rmb
        // balance.
        server.state.bills["${me.getString("uuid")}/rmb"] = mutableListOf(JSONObject(mapOf(
            "uuid" to "bill-1", "title" to "收到礼物", "delta" to 3000, "create_time" to System.currentTimeMillis(),
        )))
        tap(wallet, R.id.balance_button_view)
        val page = startNext<FragmentContainerActivity>()
        waitForText({ page.window.decorView }, "30元")
        screenshot(page, "withdraw-balance")
        // Nothing has been typed yet, so the withdraw button starts disabled.
        assertFalse(shown<View>(page, R.id.withdrawal_view).isEnabled)

        tap(page, R.id.self_key_layout)
        val bills = startNext<FragmentActivity>()
        waitForText({ bills.window.decorView }, "收到礼物")
        screenshot(bills, "bills")
    }
}
