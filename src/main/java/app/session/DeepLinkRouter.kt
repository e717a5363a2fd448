/*
 * Turns app-scheme URIs into navigation. The nested builder makes URIs that handleDeepLink later
 * parses back, so authorities and query keys must match on both sides. handleDeepLink first checks
 * the session and sends users who are logged out or still owe registration steps to the landing
 * screen. It then checks the scheme and dispatches on the host to an activity, fragment launcher
 * or dialog. Path segments and query parameters carry each destination's ids and options.
 */
package app.session

import android.content.Context
import android.net.Uri
import android.os.Bundle
import app.lanravel.real.belmenex.dialog.BelmeNexStandaloneDialog
import app.lanravel.real.ui.account.login.LandingActivity
import app.lanravel.real.ui.decoration.self.SelvaViaActivity
import app.lanravel.real.ui.decoration.store.DecorationStoreActivity
import app.lanravel.real.ui.home.HomeContainerActivity
import app.lanravel.real.ui.live.LiveActivity
import app.lanravel.real.ui.live.streaming.alvovan.AlvoVanTabFragment
import app.lanravel.real.ui.message.detail.MessageDetailActivity
import app.lanravel.real.ui.notify.follow.ObveVexTabFragment
import app.lanravel.real.ui.notify.question.NotifyQuestionContainerFragment
import app.lanravel.real.ui.notify.unlocked.NotifyUnlockTabFragment
import app.lanravel.real.ui.profile.detail.ProfileFragment
import app.lanravel.real.ui.secret.edit.SecretEditFragment
import app.lanravel.real.ui.self.questions.SelfQuestionIntroFragment
import app.lanravel.real.ui.web.WebViewActivity
import app.solvivex.LiveRoomCardDialog
import androidx.appcompat.app.AppCompatActivity
import leaderboard2.LeaderboardTabFragment
import live.model2.LiveOpenExtra
import app.selection.RechargeKeyFragment
import app.support.FragmentUtils
import vip.VipFragment
import wallet.WalletTabFragment

object DeepLinkRouter {

    /**
     * The authority is written as given without percent-encoding, while path segments and query
     * values are encoded. handleDeepLink reads them back through Uri accessors, which decode them.
     */
    object UriBuilder {
        fun buildLeaderboardUri(type: String?): Uri {
            return Uri.Builder().apply {
                scheme("tiantongreal")
                encodedAuthority("live_leaderboard")
                if (!type.isNullOrEmpty()) {
                    appendQueryParameter("type", type)
                }
            }.build()
        }

        /**
         * The URL travels as an encoded query value, so any '&' or '?' inside it survives. The
         * hybrid branch gets the original string back from getQueryParameter.
         */
        fun buildHybridUri(url: String): Uri {
            return Uri.Builder().apply {
                scheme("tiantongreal")
                encodedAuthority("hybrid")
                appendQueryParameter("remote", url)
            }.build()
        }

        /**
         * With no path segment, lastPathSegment is null on parsing, so this opens the home
         * container rather than a single thread.
         */
        fun buildMessageThreadsUri(): Uri {
            return Uri.Builder().apply {
                scheme("tiantongreal")
                encodedAuthority("message_threads")
            }.build()
        }

        /**
         * show_gift_panel is always "1", the exact value the lives branch checks before building a
         * LiveOpenExtra. The gift ids are left out when null or empty.
         */
        fun buildLiveUri(
            liveUuid: String,
            giftCategoryUuid: String?,
            selectedGiftUuid: String?,
        ): Uri {
            return Uri.Builder().apply {
                scheme("tiantongreal")
                encodedAuthority("lives")
                appendPath(liveUuid)
                appendQueryParameter("show_gift_panel", "1")
                if (!giftCategoryUuid.isNullOrEmpty()) {
                    appendQueryParameter("gift_category_uuid", giftCategoryUuid)
                }
                if (!selectedGiftUuid.isNullOrEmpty()) {
                    appendQueryParameter("selected_gift_uuid", selectedGiftUuid)
                }
            }.build()
        }
    }

    /**
     * Returns false when the user is sent to landing, the scheme differs, or the host or user id
     * is missing. Otherwise it returns true, even in branches that skip launching because an id is
     * empty.
     */
    fun handleDeepLink(context: Context, uri: Uri): Boolean {
        // The session check runs before the scheme check. Even a URI of another scheme sends an
        // unready user to landing and returns false.
        if (!UserSession.instance.isLoggedIn()
            || UserSession.instance.registerMobileRequired
            || UserSession.instance.registerUserInfoRequired
        ) {
            LandingActivity.start(context)
            return false
        }

        if (uri.scheme != "tiantongreal") return false

        // A URI with no host, such as an opaque one, returns false from inside the when subject.
        return when (uri.host ?: return false) {
            "discovery", "user", "live_list", "notifications" -> {
                // The home container gets the whole URI under BUNDLE_URI and picks its own screen
                // from it.
                HomeContainerActivity.launcher.start(context, Bundle().apply {
                    putParcelable("BUNDLE_URI", uri)
                })
                true
            }

            "message_threads" -> {
                val threadId = uri.lastPathSegment
                if (!threadId.isNullOrEmpty()) {
                    MessageDetailActivity.openByUuid(context, threadId)
                } else {
                    HomeContainerActivity.launcher.start(context, Bundle().apply {
                        putParcelable("BUNDLE_URI", uri)
                    })
                }
                true
            }

            "lives" -> {
                val liveUuid = uri.lastPathSegment
                if (!liveUuid.isNullOrEmpty()) {
                    // Only the literal "1" turns on the gift panel. For
                    // lives/L?show_gift_panel=1&gift_category_uuid=G the extra is (true, G, null).
                    // Any other value opens the room with a null extra.
                    val openExtra = if (uri.getQueryParameter("show_gift_panel") == "1") {
                        LiveOpenExtra(
                            showGiftPanel = true,
                            giftCategory = uri.getQueryParameter("gift_category_uuid"),
                            selectedGiftUuid = uri.getQueryParameter("selected_gift_uuid")
                        )
                    } else {
                        null
                    }
                    LiveActivity.open(context, liveUuid, openExtra)
                }
                true
            }

            "live_rooms" -> {
                val liveUuid = uri.lastPathSegment
                if (!liveUuid.isNullOrEmpty()) {
                    // A context that is not an AppCompatActivity passes a null fragment manager,
                    // and FragmentUtils.showDialog decides what happens then.
                    FragmentUtils.showDialog(
                        LiveRoomCardDialog.newInstanceByUuid(liveUuid),
                        LiveRoomCardDialog::class.java,
                        (context as? AppCompatActivity)?.supportFragmentManager,
                        false
                    )
                }
                true
            }

            "users" -> {
                // This branch takes the first segment, not the last, so users/U/extra opens U. A
                // missing segment here returns false, unlike the other id branches.
                val userUuid = uri.pathSegments.getOrNull(0) ?: return false
                ProfileFragment.openByUuid(context, userUuid)
                true
            }

            "hybrid" -> {
                // This reads the key that buildHybridUri writes. An absent or empty value skips
                // the web view but still returns true.
                val remoteUrl = uri.getQueryParameter("remote")
                if (!remoteUrl.isNullOrEmpty()) {
                    WebViewActivity.start(context, remoteUrl, true)
                }
                true
            }
            "wallets" -> {
                // Only a first segment equal to rmb selects tab 1. Any other segment, or none,
                // selects tab 0.
                val isRmb = uri.pathSegments.getOrNull(0) == "rmb"
                WalletTabFragment.launch(context, if (isRmb) 1 else 0)
                true
            }

            "webpage" -> {
                // Works like hybrid but reads url and passes false as the third argument.
                val webUrl = uri.getQueryParameter("url")
                if (!webUrl.isNullOrEmpty()) {
                    WebViewActivity.start(context, webUrl, false)
                }
                true
            }
            "live_leaderboard" -> {
                // A missing or non-numeric is_last_period, such as "yes", becomes 0. tab and
                // period pass through as nullable strings.
                LeaderboardTabFragment.start(
                    context = context,
                    tab = uri.getQueryParameter("type"),
                    period = uri.getQueryParameter("period"),
                    isLastPeriod = uri.getQueryParameter("is_last_period")?.toIntOrNull() ?: 0,
                )
                true
            }

            "live_honor_guest_intro" -> {
                AlvoVanTabFragment.open(
                    context = context,
                    tab = uri.getQueryParameter("tab"),
                )
                true
            }

            "user_decorations" -> {
                SelvaViaActivity.start(context)
                true
            }

            "store_user_decoration_products" -> {
                val type = uri.getQueryParameter("decoration_type")
                DecorationStoreActivity.start(context, type)
                true
            }

            "games" -> {
                val gameId = uri.lastPathSegment
                if (!gameId.isNullOrEmpty()) {
                    // This uses the same fragment-manager handling as live_rooms and is skipped
                    // when the path has no last segment.
                    FragmentUtils.showDialog(
                        BelmeNexStandaloneDialog.newInstance(gameId),
                        BelmeNexStandaloneDialog::class.java,
                        (context as? AppCompatActivity)?.supportFragmentManager,
                        false
                    )
                }
                true
            }
            "user_vip" -> {
                val redeemCode = uri.getQueryParameter("redeem_code")
                VipFragment.start(context, redeemCode)
                true
            }

            "popup_key_recharge" -> {
                FragmentUtils.showDialog(
                    RechargeKeyFragment.newInstance(),
                    RechargeKeyFragment::class.java,
                    (context as? AppCompatActivity)?.supportFragmentManager,
                    false
                )
                true
            }

            "user_questioners" -> {
                // Both question hosts open this container and differ only in the path string
                // passed to it.
                NotifyQuestionContainerFragment.start(
                    context = context,
                    path = "user_questioners",
                )
                true
            }

            "user_answerers" -> {
                NotifyQuestionContainerFragment.start(
                    context = context,
                    path = "user_answerers",
                )
                true
            }

            "user_unlocked" -> {
                // The path differs from the host here. user_unlocked maps to user_unlocked_users,
                // and user_unlocked_by_others maps to user_unlocked_me_users.
                NotifyUnlockTabFragment.start(
                    context = context,
                    path = "user_unlocked_users",
                )
                true
            }

            "user_unlocked_by_others" -> {
                NotifyUnlockTabFragment.start(
                    context = context,
                    path = "user_unlocked_me_users",
                )
                true
            }

            "user_questions" -> {
                SelfQuestionIntroFragment.start(context)
                true
            }

            "user_followings" -> {
                ObveVexTabFragment.launch(context, "user_followings")
                true
            }

            "user_secret" -> {
                SecretEditFragment.start(context)
                true
            }

            else -> {
                // Unknown hosts still return true. This check repeats the session condition from
                // the top of the method.
                if (UserSession.instance.isLoggedIn()
                    && !UserSession.instance.registerMobileRequired
                    && !UserSession.instance.registerUserInfoRequired
                ) {
                    HomeContainerActivity.launcher.start(context)
                } else {
                    LandingActivity.start(context)
                }
                true
            }
        }
    }
}
