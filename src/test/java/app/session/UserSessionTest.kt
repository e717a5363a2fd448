package app.session

import app.lanravel.real.network.api.AccountSessionsApi
import app.lanravel.real.network.exception.ApiResponseException
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class UserSessionTest {
    private val server = StandInServer.start()
    private val mobile = "13800000000"

    /**
     * checkSession runs first so that the server holds a code for the number, and the login then
     * uses that code, read from the server's state.
     */
    private fun signIn() = runBlocking {
        AccountSessionsApi.checkSession(mobile).single()
        AccountSessionsApi.loginMobileSms(mobile, server.state.sentSmsCodes.getValue(mobile)).single()
    }

    @Test
    fun smsSignInStoresTheTicketSealedAndReadsItBack() {
        signIn()
        // single() also asserts that the sign-in created exactly one session on the server.
        val ticket = server.state.sessions.keys.single()
        assertTrue(UserSession.instance.isLoggedIn())
        val stored = KvStore.getString2("ticket")!!
        assertFalse(stored.contains(ticket))
        // A new session object, as after a restart, opens the stored ticket again.
        assertEquals(ticket, UserSession().getEncodeTicket())
    }

    @Test
    fun expiredTicketIsRefused() {
        signIn()
        // An expiresAt of 0 puts the only session's expiry in the past, so the next authenticated
        // call must fail with code 4. If the call succeeded instead, the cast of the null
        // exception would fail the test.
        server.state.sessions.values.single().expiresAt = 0
        val e = runCatching { runBlocking { app.lanravel.real.network.api.UserApi.getLoginUserInfo().single() } }
            .exceptionOrNull() as ApiResponseException
        assertEquals(4, e.code)
    }
}
