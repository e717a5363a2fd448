/*
 * Robolectric tests of the discovery tab's card feed. Each test signs in and seeds users (photos,
 * gender, verification) and server constants, then opens the tab. It finds the card now on screen
 * with card() and drives it with clicks or hand-built touch events. Results are checked in
 * server.state (dislikes, follows, user settings, threads), or in dialogs and sheets found by
 * walking every nested fragment manager. Other tests check the Fresco disk cache or the activity
 * started next. Setting RegisterDialogGuard.cardGuidePageScroll to true before opening the tab
 * keeps the swipe guide from covering the cards.
 */
package app.lanravel.real.ui.recommend

import android.graphics.Bitmap
import android.graphics.Color
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import app.lanravel.real.R
import app.lanravel.real.ui.SocialTestBase
import app.lanravel.real.ui.base.FragmentContainerActivity
import app.lanravel.real.ui.live.LiveFixtures
import app.lanravel.real.ui.profile.detail.ProfileFragment
import app.lanravel.real.ui.self.questions.SelfQuestionIntroFragment
import app.lanravel.real.ui.unlock.UnlockQueryStateDialog
import app.image.WebUrlBuilder
import app.support.contextHelper
import androidx.fragment.app.FragmentActivity
import com.alibaba.fastjson.JSONObject
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import mine.RegisterDialogGuard
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import recommend.dialog.RecommendFilterFragment
import recommend.dialog.RecommendQuestionnaireFreeVipDialog
import recommend.dialog.RequiredQuestionnaireDialog
import standin.ResourceRoutes

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RecommendFragmentTest : SocialTestBase() {

    /**
     * Opens the home tab labelled Discover, hosting RecommendFragment.
     */
    private fun openTab() = openHomeTab("Discover", RecommendFragment::class.java)

    /** The card now on screen (the list snaps a card a page). */
    private fun card(home: android.app.Activity, name: String): View = waitFor("$name's card") {
        // Takes the first laid-out child whose top is not above the list and that shows a text
        // containing the name. The top >= 0 check skips a card scrolled partly off the top. A null
        // result (no match yet) lets waitFor keep polling.
        home.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view)?.let { list ->
            (0 until list.childCount).map { list.getChildAt(it) }
                .firstOrNull { c -> c.top >= 0 && texts(c).any { it.isShown && it.text.toString().contains(name) } }
        }
    }

    /**
     * Depth first, each fragment is followed by everything under its child manager, so dialogs
     * hosted by child fragments are found too. A top-level A with child B, then a top-level C,
     * gives [A, B, C].
     */
    private fun fragments(manager: androidx.fragment.app.FragmentManager): List<androidx.fragment.app.Fragment> =
        manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    /** A tap on the card's photos, as a finger makes it. */
    private fun tapPhotos(card: View) {
        val photos = card.findViewById<View>(R.id.image_recycler_view)
        val time = SystemClock.uptimeMillis()
        // The touch lands at the centre of the photo list.
        val x = photos.width / 2f
        val y = photos.height / 2f
        photos.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        // The UP comes 50 ms after the DOWN at the same point, so the pair reads as a tap and not
        // as a drag.
        photos.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        // Advancing the main looper 400 ms runs any delayed work the tap posted before the caller
        // looks for the next activity.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400))
    }

    /** The discovery tab shows a card per user; skipping one stores the dislike and shows the next; tapping a card opens the profile. */
    @Test
    fun cardsSkipAndOpenTheProfile() {
        signIn()
        val lin = addUser("Lin Yue")
        addUser("Wen Qi")
        // Lin is verified, on a white photo; the swipe guide seen before, so it covers no card.
        lin["is_verified"] = true
        // A 60×80 white bitmap is encoded as a PNG in memory. It is served as the upload behind
        // the image uuid "white".
        val png = java.io.ByteArrayOutputStream().also { Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        lin["images"] = listOf(JSONObject(mapOf("uuid" to "white", "width" to 60, "height" to 80, "review_status" to "passed")))
        // The upload holds the image JSON, the PNG bytes, its MIME type, the owner's uuid and the
        // category "user_images".
        server.state.uploads["white"] = ResourceRoutes.Upload(lin.getJSONArray("images").getJSONObject(0), png.toByteArray(), "image/png", lin.getString("uuid"), "user_images")
        // Marks the swipe guide as seen, so it covers no card.
        RegisterDialogGuard.cardGuidePageScroll = true
        val home = openTab()
        val first = card(home, "Lin Yue")
        waitFor("Verified over the photo") {
            // The first child of the card's photo list. The wait needs both the verified label
            // shown and Fresco's hierarchy reporting an image, that is, the white PNG loaded.
            val photo = first.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.image_recycler_view).getChildAt(0)
            (texts(first).any { it.isShown && it.text.toString() == app.getString(R.string.profile_verified) } && (photo as? SimpleDraweeView)?.hierarchy?.hasImage() == true).takeIf { it }
        }
        screenshot(home, "discovery")
        first.findViewById<View>(R.id.dislike_view).also { assertTrue(it.isShown) }.performClick()
        waitFor("the dislike stored") { server.state.dislikes[me.getString("uuid")]?.takeIf { lin["uuid"] in it } }
        // After the skip, the card on screen must be the second user's.
        val next = card(home, "Wen Qi")

        tapPhotos(next)
        val profile = startNext<FragmentContainerActivity>()
        assertTrue(profile.supportFragmentManager.fragments.any { it is ProfileFragment })
        waitForText({ profile.window.decorView }, "Wen Qi")
    }

    /** A card with photos and no questions loads the photo after the one swiped to, so the next swipe shows it at once. */
    @Test
    fun cardWithoutQuestionsLoadsItsNextPhotoAhead() {
        signIn()
        val lin = addUser("Lin Yue")
        val png = java.io.ByteArrayOutputStream().also { Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Three photos, each stored as an upload with the same white PNG under its own uuid.
        lin["images"] = listOf("first", "second", "third").map { uuid ->
            JSONObject(mapOf("uuid" to uuid, "width" to 60, "height" to 80, "review_status" to "passed")).also {
                server.state.uploads[uuid] = ResourceRoutes.Upload(it, png.toByteArray(), "image/png", lin.getString("uuid"), "user_images")
            }
        }
        RegisterDialogGuard.cardGuidePageScroll = true
        val home = openTab()
        val photos = card(home, "Lin Yue").findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.image_recycler_view)
        // A finger swipes the photos left, from near the right edge to near the left.
        val time = SystemClock.uptimeMillis()
        val y = photos.height / 2f
        // The swipe: DOWN at 90% of the width, then eight MOVEs every 20 ms at 80%, 70% and so on
        // down to 10% (for the 8th, 0.9 − 0.8). The UP at 10% follows at 200 ms.
        photos.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, photos.width * 0.9f, y, 0))
        (1..8).forEach { photos.dispatchTouchEvent(MotionEvent.obtain(time, time + it * 20L, MotionEvent.ACTION_MOVE, photos.width * (0.9f - it * 0.1f), y, 0)) }
        photos.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, photos.width * 0.1f, y, 0))
        // One second of looper time lets the list settle on the second photo and start loading
        // ahead.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        // The URL of the third photo at screen width, the one that should be fetched ahead once
        // the second is showing.
        val third = android.net.Uri.parse(WebUrlBuilder.ImageUrlHelper.buildUrlForWidth("third", home.contextHelper().screenWidth))
        // A disk-cache hit shows that the third photo was fetched although it was never on screen.
        waitFor("the third photo loaded ahead") { Fresco.getImagePipeline().isInDiskCacheSync(third).takeIf { it } }
    }

    /** The follow (like) button on a card follows its user and lights up. */
    @Test
    fun followOnACardFollowsTheUser() {
        signIn()
        val lin = addUser("Lin Yue")
        val home = openTab()
        val button = card(home, "Lin Yue").findViewById<View>(R.id.following_view)
        // The width check makes sure the button is laid out, not only marked visible.
        assertTrue(button.isShown && button.width > 0)
        button.performClick()
        waitFor("the follow stored") { (me.getString("uuid") to lin.getString("uuid")).takeIf { it in server.state.follows } }
        // isActivated is the button's lit state.
        waitFor("the button lit") { button.isActivated.takeIf { it } }
        screenshot(home, "discovery-followed")
    }

    /** Chat on a card with a user whose chat is still locked opens the unlock check, not the chat. */
    @Test
    fun chatOnALockedCardOpensTheUnlockCheck() {
        signIn()
        addUser("Lin Yue")
        val home = openTab()
        card(home, "Lin Yue").findViewById<View>(R.id.message_view).performClick()
        waitFor("the unlock check") {
            (home as FragmentActivity).supportFragmentManager.findFragmentByTag(UnlockQueryStateDialog::class.java.name)
        }
        // No chat thread was created, so the locked chat was not opened.
        assertTrue(server.state.threads.isEmpty())
    }

    /** The filter sheet's worded choices: picking women saves the setting and the feed shows only women. */
    @Test
    fun filterShowsOnlyTheGenderPicked() {
        signIn()
        // addUser hands back the user's JSON, so gender is set on it in place.
        addUser("Lin Yue")["gender"] = "female"
        addUser("Wen Hao")["gender"] = "male"
        val home = openTab()
        card(home, "Lin Yue")
        shown<View>(home, R.id.filter_view).performClick()
        val sheet = waitFor("the filter sheet") {
            fragments((home as FragmentActivity).supportFragmentManager).filterIsInstance<RecommendFilterFragment>().firstOrNull()?.dialog?.window?.decorView
        }
        LiveFixtures.tap(sheet, app.getString(R.string.recommend_filter_female))
        screenshot(sheet, "discovery-filter")
        LiveFixtures.tap(sheet, app.getString(R.string.recommend_filter_done))
        // The saved setting must be exactly the list ["female"].
        waitFor("the setting saved") { server.state.userSettings[me.getString("uuid")]?.getJSONArray("target_user_genders")?.takeIf { it == listOf("female") } }
        card(home, "Lin Yue")
        val list = home.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view)
        // The wait accepts up to two adapter items. The check after it rules out the male user's
        // card among the visible children.
        waitFor("one card") { list.adapter?.itemCount?.takeIf { it <= 2 } }
        assertTrue((0 until list.childCount).none { c -> texts(list.getChildAt(c)).any { it.text.toString().contains("Wen Hao") } })
    }

    /** While the server asks for own questions first, the feed shows the prompt, whose button opens one's question set. */
    @Test
    fun questionsRequiredPromptOpensMyQuestions() {
        signIn()
        addUser("Lin Yue")
        // With this constant at 3 and no questions of my own, the feed shows the prompt instead of
        // cards.
        server.state.constants["minimum_questions_for_discovery_ab_test"] = 3
        val home = openTab()
        val button = waitFor("the prompt") { home.findViewById<View>(R.id.done_view)?.takeIf { it.isShown } }
        screenshot(home, "discovery-questions-required")
        button.performClick()
        val page = startNext<FragmentContainerActivity>()
        // The first fragment of the new activity must be exactly SelfQuestionIntroFragment.
        assertEquals(SelfQuestionIntroFragment::class.java, page.supportFragmentManager.fragments.first().javaClass)
    }

    /**
     * Cards already shown, the server then asks for own questions first: the reload (after a
     * filter change) brings the prompt dialog, whose button opens one's question set.
     */
    @Test
    fun questionsRequiredOnReloadShowsThePromptDialog() {
        signIn()
        addUser("Lin Yue")
        val home = openTab()
        card(home, "Lin Yue")
        // The constant is raised only after the first card shows, so the prompt comes from the
        // reload that the filter change triggers and not from the first load.
        server.state.constants["minimum_questions_for_discovery_ab_test"] = 3
        shown<View>(home, R.id.filter_view).performClick()
        val sheet = waitFor("the filter sheet") {
            fragments((home as FragmentActivity).supportFragmentManager).filterIsInstance<RecommendFilterFragment>().firstOrNull()?.dialog?.window?.decorView
        }
        LiveFixtures.tap(sheet, app.getString(R.string.recommend_filter_female))
        LiveFixtures.tap(sheet, app.getString(R.string.recommend_filter_done))
        val prompt = waitFor("the prompt dialog") {
            fragments((home as FragmentActivity).supportFragmentManager).filterIsInstance<RequiredQuestionnaireDialog>().firstOrNull()?.dialog?.window?.decorView
        }
        screenshot(prompt, "discovery-questions-dialog")
        LiveFixtures.tap(prompt, app.getString(R.string.recommend_question_required_done))
        val page = startNext<FragmentContainerActivity>()
        assertEquals(SelfQuestionIntroFragment::class.java, page.supportFragmentManager.fragments.first().javaClass)
    }

    /** After a sign-in, the tenth card skipped brings up the prompt the guard picks: for a user with no questions, the questions poster, whose tap opens one's questions. */
    @Test
    fun tenCardsSkippedBringThePrompt() {
        // The account that signIn uses is found by its mobile number and made female before
        // signing in.
        server.state.userByMobile("13800000000")["gender"] = "female"
        signIn()
        (1..10).forEach { addUser("Card %02d".format(it)) }
        RegisterDialogGuard.cardGuidePageScroll = true
        val home = openTab() as FragmentActivity
        // A local function, so each call walks the fragment tree afresh.
        fun prompt() = fragments(home.supportFragmentManager).filterIsInstance<RecommendQuestionnaireFreeVipDialog>().firstOrNull()
        (1..10).forEach {
            // No prompt may show before each skip, so it can only appear after the tenth.
            assertTrue(prompt() == null)
            card(home, "Card %02d".format(it)).findViewById<View>(R.id.dislike_view).also { v -> assertTrue(v.isShown) }.performClick()
        }
        val poster = waitFor("the prompt") { prompt()?.dialog?.window?.decorView }
        screenshot(poster, "discovery-prompt")
        // A finger on the poster's words opens one's questions.
        val image = poster.findViewById<View>(R.id.image_view)
        // The image's position in its window. The touch goes to the poster's root at the image's
        // centre in window coordinates, as a finger would.
        val at = IntArray(2).also { image.getLocationInWindow(it) }
        val time = SystemClock.uptimeMillis()
        poster.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, at[0] + image.width / 2f, at[1] + image.height / 2f, 0))
        poster.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, at[0] + image.width / 2f, at[1] + image.height / 2f, 0))
        // Running pending main-looper tasks lets the tap's handling start the activity that
        // startNext then picks up.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(SelfQuestionIntroFragment::class.java, startNext<FragmentContainerActivity>().supportFragmentManager.fragments.first().javaClass)
    }
}
