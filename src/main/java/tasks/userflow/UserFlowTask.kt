/*
 * Blocks the calling thread while it collects the login user flow, saving each emitted user into
 * the session.
 */
package tasks.userflow

import app.session.UserSession
import app.lanravel.real.network.api.UserApi
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.runBlocking

class UserFlowTask : Runnable {
    override fun run() {
        runBlocking {
            val flow = UserApi.getLoginUserInfo()
            // Upstream errors are printed and then swallowed, so run() returns normally.
            flow.catch { e -> e.printStackTrace() }
                .collect { user ->
                    UserSession.getInstance().saveUser(user)
                }
        }
    }
}
