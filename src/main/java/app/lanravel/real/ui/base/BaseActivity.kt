/*
 * Serves as the shared parent activity. Before calling super.onCreate it reads an animation type
 * from the launching intent, and a theme id is read from the intent whenever setTheme is called.
 * After super.onCreate it records a screen view, subscribes to account-wide events from
 * UserEventViewModel and paints the window background. The stored animation type drives both the
 * enter transition in onCreate and the exit transition in finish, which links the two. The
 * companion builds the extras bundle that carries both values.
 */
package app.lanravel.real.ui.base

import android.os.Bundle
import android.util.TypedValue
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import app.dialog2.UserEventViewModel
import app.selection.RechargeKeyFragment
import app.session.UserSession
import app.support.FragmentUtils
import app.lanravel.real.R
import app.lanravel.real.ui.account.ServerMaintenanceActivity
import app.lanravel.real.ui.account.faceverify.AccountCertifiedActivity
import app.lanravel.real.ui.account.login.LandingActivity
import analytics.TrackerImpl
import analytics.screen.ScreenName
import analytics.screen.ScreenTrackProvider
import com.alibaba.fastjson.JSONObject
import fg.ActionDialogFragment
import androidx.appcompat.app.AppCompatActivity
import flows.collectIn
import kotlin.LazyThreadSafetyMode

open class BaseActivity : AppCompatActivity, ScreenTrackProvider {

    constructor() : super()

    constructor(contentLayoutId: Int) : super(contentLayoutId)

    /**
     * Set from the intent in onCreate and read again in finish. A value of 0 means no extra was
     * passed, and neither method then overrides the transition.
     */
    private var animationType = 0

    /**
     * Created once on first access and returned as the same instance every time, so properties
     * that callers add stay for the life of the activity.
     */
    private val screenTrackPropertiesLazy: JSONObject by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { JSONObject() }

    private val viewModel: UserEventViewModel by viewModels()

    /**
     * Wires each event flow to a navigation or dialog response, using this activity as the
     * collection owner. It is called from onCreate after super.onCreate.
     */
    private fun observeEvents() {
        viewModel.ticketExpiredEvent.collectIn(this, Lifecycle.State.RESUMED) {
            UserSession.instance.logout()
            LandingActivity.start(this)
        }
        viewModel.serverMaintenanceEvent.collectIn(this, Lifecycle.State.RESUMED) { message ->
            ServerMaintenanceActivity.start(this, message)
        }
        viewModel.loginRequiredEvent.collectIn(this, Lifecycle.State.RESUMED) {
            LandingActivity.start(this)
        }
        viewModel.actionRequiredEvent.collectIn(this, Lifecycle.State.RESUMED) { action ->
            FragmentUtils.showDialog(
                ActionDialogFragment.newInstance(action),
                ActionDialogFragment::class.java,
                supportFragmentManager,
                false
            )
        }
        viewModel.showRechargeKeyDialogEvent.collectIn(this, Lifecycle.State.RESUMED) {
            // Any RechargeKeyFragment already shown is dismissed by its class tag before a fresh
            // one is shown.
            FragmentUtils.dismissDialogByTag(RechargeKeyFragment::class.java, supportFragmentManager)
            FragmentUtils.showDialog(
                RechargeKeyFragment.newInstance(),
                RechargeKeyFragment::class.java,
                supportFragmentManager,
                false
            )
        }
        viewModel.faceVerifyEvent.collectIn(this, Lifecycle.State.RESUMED) {
            AccountCertifiedActivity.start(this)
        }
    }

    override fun finish() {
        super.finish()
        // Exit animations mirror the enter cases in onCreate. Type 1 entered sliding in from the
        // right and leaves sliding back out to the right. Type 5 fades out, and types 4 and 7
        // leave with no animation. Type 6 and the bundle default 9 match no branch, so the system
        // exit transition is kept.
        when (animationType) {
            1 -> overridePendingTransition(
                R.anim.mtrl_translate_left_in,
                R.anim.mtrl_translate_right_out
            )

            5 -> overridePendingTransition(
                R.anim.no_alpha,
                R.anim.fade_out
            )

            7, 4 -> overridePendingTransition(0, 0)
        }
    }

    override val screenTrackProperties: JSONObject get() = screenTrackPropertiesLazy

    /**
     * Resolves the theme's windowBackground, following references, and copies it onto the decor
     * root only when it resolves to a color int. A drawable background falls outside the color
     * range and is left alone.
     */
    fun applyWindowBackground() {
        val typedValue = TypedValue()
        theme.resolveAttribute(android.R.attr.windowBackground, typedValue, /* resolveRefs = */ true)
        val colorInt: Int? = when (typedValue.type) {
            in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT -> typedValue.data
            else -> null
        }
        colorInt?.let { bgColor -> window.decorView.rootView.setBackgroundColor(bgColor) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Types 5, 6 and 7 all fade in, type 1 slides in from the right and type 4 has no
        // animation. The companion default 9 matches nothing, so the system enter transition
        // applies.
        val animationType = intent.getIntExtra(INTENT_ANIMATION_TYPE, 0)
        this.animationType = animationType
        when (animationType) {
            1 -> overridePendingTransition(
                R.anim.mtrl_translate_right_in,
                R.anim.mtrl_translate_left_out
            )

            4 -> overridePendingTransition(0, 0)

            5,
            6,
            7 -> overridePendingTransition(
                R.anim.fade_in,
                R.anim.no_alpha
            )
        }

        super.onCreate(savedInstanceState)
        // getAnnotation returns null when the concrete subclass carries no ScreenName, and that
        // null is passed on to trackScreen as it is.
        TrackerImpl.getInstance().trackScreen(this, javaClass.getAnnotation(ScreenName::class.java))
        observeEvents()
        applyWindowBackground()
    }

    /**
     * A nonzero theme id in the intent wins over whatever resid is requested. For example, a
     * launch built with createNightThemeBundle applies app_theme_night.
     */
    override fun setTheme(resid: Int) {
        val theme = intent.getIntExtra(INTENT_ACTIVITY_THEME, 0)
        if (theme != 0) super.setTheme(theme) else super.setTheme(resid)
    }

    companion object {
        private const val INTENT_ACTIVITY_THEME = "BaseActivity.INTENT_ACTIVITY_THEME"
        private const val INTENT_ANIMATION_TYPE = "BaseActivity.INTENT_ANIMATION_TYPE"

        /**
         * Each builder pairs the animation type with one fixed theme. The default 9 hits no branch
         * in onCreate or finish, so the activity keeps the system transitions.
         */
        fun createDefaultThemeBundle(animationType: Int = 9) =
            Bundle().apply {
                putInt(INTENT_ANIMATION_TYPE, animationType)
                putInt(INTENT_ACTIVITY_THEME, R.style.app_theme)
            }

        fun createNightThemeBundle(animationType: Int = 9) =
            Bundle().apply {
                putInt(INTENT_ANIMATION_TYPE, animationType)
                putInt(INTENT_ACTIVITY_THEME, R.style.app_theme_night)
            }

        fun createLimeThemeBundle(animationType: Int = 9) =
            Bundle().apply {
                putInt(INTENT_ANIMATION_TYPE, animationType)
                putInt(INTENT_ACTIVITY_THEME, R.style.app_theme_lime)
            }
    }
}
