/*
 * Signs in by mobile, follows a second user made on the server, then unfollows that user. Each
 * change is checked twice: on the returned profile and on the follow page. toggleFollowing takes
 * the current state as its second argument, so false follows and true unfollows. After each
 * toggle, the first follow page must list exactly that user, or nobody.
 */
package app.lanravel.real.network.api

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
class FollowingTest {
    private val server = StandInServer.start()

    @Test
    fun followingShowsOnTheProfileAndAmongTheFollowers() = runBlocking {
        // The other user's name is set on the server's own object, so later responses carry it.
        val other = server.state.userByMobile("13900000000").apply { put("name", "B") }
        val uuid = other.getString("uuid")
        // getValue throws when no code is recorded for the number, so checkSession must run before
        // the login reads the sent code.
        AccountSessionsApi.checkSession("13800000000").single()
        AccountSessionsApi.loginMobileSms("13800000000", server.state.sentSmsCodes.getValue("13800000000")).single()

        // The follow button answers with the profile reloaded after the change.
        val followed = UserApi.toggleFollowing(uuid, false).single()
        assertTrue(followed.isFollowing)
        // Counts are Long, and 1 means only the signed-in user follows the other.
        assertEquals(1L, followed.followerCount)
        // With these arguments the page lists the users the signed-in user follows, as the
        // assertion shows.
        val followings = NotificationApi.getFollowPage(false, null).single()
        assertEquals(listOf(uuid), followings.users.map { it.uuid })

        val unfollowed = UserApi.toggleFollowing(uuid, true).single()
        assertFalse(unfollowed.isFollowing)
        assertEquals(0L, unfollowed.followerCount)
        assertTrue(NotificationApi.getFollowPage(false, null).single().users.isEmpty())
    }
}
