/*
 * Robolectric test of the wallet's key recharge against a server started for the test. It signs in
 * by SMS code, seeds a balance of 12 keys and one key product, and opens the wallet from a bare
 * activity. It then checks the balance, the product list and the payment screen that recharge
 * starts. The payment screen is run until it closes, and the balance is checked to confirm nothing
 * was credited.
 */
package app.lanravel.real.ui.self.wallet.recharge

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.lanravel.real.R
import app.lanravel.real.network.api.AccountSessionsApi
import app.lanravel.real.ui.base.FragmentContainerActivity
import app.lanravel.real.ui.pay.payment.WXPayPaymentActivity
import app.session.UserSession
import com.alibaba.fastjson.JSONObject
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.StandInServer
import wallet.WalletTabFragment

@RunWith(RobolectricTestRunner::class)
class RechargeFragmentTest {
    /**
     * A fresh server for each test instance, since JUnit builds one instance per test method.
     */
    private val server = StandInServer.start()

    /**
     * Polls the condition for up to 10 seconds of wall-clock time, running queued main-looper work
     * and sleeping 20 ms between tries so background replies can reach the UI; a timeout fails the
     * test.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun walletShowsBalanceAndProductsAndRechargeOpensThePaymentOfTheSelectedOne() {
        runBlocking {
            // The login uses the SMS code the server recorded for this number, read only after
            // checkSession has run.
            AccountSessionsApi.checkSession("13800000000").single()
            AccountSessionsApi.loginMobileSms("13800000000", server.state.sentSmsCodes.getValue("13800000000")).single()
        }
        val me = UserSession.getInstance().currentUser!!.uuid
        server.state.balances[me] = hashMapOf("key" to 12L)
        server.state.products += JSONObject(mapOf(
            "uuid" to "key-60", "category" to "key", "name" to "60钥匙", "price" to 600, "quantity" to 60,
        ))

        // A plain activity to launch from; the intent it starts is the wallet's container, which
        // is then built by hand.
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        WalletTabFragment.launch(home, 0)
        val activity = Robolectric.buildActivity(FragmentContainerActivity::class.java, shadowOf(home).nextStartedActivity)
            .setup().get()
        val balance = { activity.findViewById<TextView>(R.id.key_count_view)?.text?.toString() }
        waitFor { balance() == "12" }
        val products = activity.findViewById<RecyclerView>(R.id.recycler_view)!!
        waitFor { products.adapter?.itemCount == 1 }

        // The first product is selected: recharge opens the WeChat payment for it.
        activity.findViewById<TextView>(R.id.recharge_view)!!.performClick()
        val payment = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(WXPayPaymentActivity::class.java.name, payment.component!!.className)
        assertEquals("key-60", payment.getStringExtra("bundle_product_uid"))
        // WeChat is not installed here: the user is told so, and the payment screen closes.
        val pay = Robolectric.buildActivity(WXPayPaymentActivity::class.java, payment).setup().get()
        waitFor { pay.isFinishing }
        assertEquals(pay.getString(R.string.weixin_not_installed), ShadowToast.getTextOfLatestToast())
        // Nothing is credited before the payment service reports the order paid.
        assertEquals(12L, server.state.balances.getValue(me).getValue("key"))
    }
}
