package app.lanravel.real

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate as NightModeDelegate
import app.zip.BaseApplication
import app.session.KvStore
import java.lang.ref.WeakReference
import quavorix.CrownPreloader
import app.sdkinit.SdkInitializer
import task.runner.TaskRunner

class App : BaseApplication() {
	override fun attachBaseContext(baseContext: Context) {
		// Set first so getContext works during Bootstrap and before onCreate; onCreate then
		// replaces it with the application context.
		appContext = baseContext
		super.attachBaseContext(baseContext)
	}

	override fun onCreate() {
		super.onCreate()
		appContext = applicationContext
		// An act_crown push opens the crown dialog over whichever activity is started.
		CrownPreloader.registerLifecycleCallbacks(this)
		// A user who confirmed the privacy policy on an earlier start gets the SDKs now; the splash
		// inits them only when the policy is confirmed there.
		TaskRunner().also { SdkInitializer.registerInitTasksIfConfirmed(this, it) }.flush()
	}

	companion object {
		private var appContext: Context? = null
		/**
		 * Weak, so this static field never keeps a resumed activity alive.
		 */
		private var resumeActivityRef: WeakReference<Activity>? = null

		private fun getAppContext(): Context? = appContext

		private fun getResumeActivityRef(): WeakReference<Activity>? = resumeActivityRef

		private fun setResumeActivityRef(activityRef: WeakReference<Activity>?) {
			resumeActivityRef = activityRef
		}

		fun registerActivityTracker(context: Context) {
			(context.applicationContext as? Application)?.registerActivityLifecycleCallbacks(ActivityLifecycleTracker())
		}

		/**
		 * Throws if called before attachBaseContext has run.
		 */
		fun getContext(): Context =
			getAppContext() ?: throw UninitializedPropertyAccessException("lateinit property context has not been initialized")

		/** The same context, read as a property from Kotlin. */
		val context: Context
			@JvmName("context") get() = getContext()

		fun getDefaultNightMode(): Int = NightModeDelegate.getDefaultNightMode()

		fun getResumeActivity(): Activity? = getResumeActivityRef()?.get()

		fun setDefaultNightMode(newNightMode: Int) {
			KvStore.putInt("app_night_mode", newNightMode)
			NightModeDelegate.setDefaultNightMode(newNightMode)
		}

		class ActivityLifecycleTracker : Application.ActivityLifecycleCallbacks {
			override fun onActivityCreated(
				activity: Activity,
				savedInstanceState: Bundle?,
			) {
			}

			override fun onActivityStarted(activity: Activity) {
			}

			override fun onActivityResumed(activity: Activity) {
				App.setResumeActivityRef(WeakReference(activity))
			}

			override fun onActivityPaused(activity: Activity) {
			}

			override fun onActivityStopped(activity: Activity) {
				// Clears only when the stored activity is this one. The next activity is resumed
				// before this one stops, and its reference must survive.
				if (App.getResumeActivityRef()?.get() == activity) {
					App.setResumeActivityRef(null)
				}
			}

			override fun onActivitySaveInstanceState(
				activity: Activity,
				outState: Bundle,
			) {
			}

			override fun onActivityDestroyed(activity: Activity) {
				if (App.getResumeActivityRef()?.get() == activity) {
					App.setResumeActivityRef(null)
				}
			}
		}
	}
}
