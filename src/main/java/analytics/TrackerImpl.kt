/*
 * Builds event records and hands them to MessageReporter, as one process-wide instance reached
 * through the companion object. Calls such as track, timeEvent and startTimer only queue work on
 * BackgroundExecutor, whose single-task limit means doTrack sees every timer registered by an
 * earlier call. Each event starts from a snapshot of baseProperties, which super properties, green
 * mode and the network callbacks keep current. Construction also registers the network listener
 * and activity lifecycle callbacks, and distinctId stays "NULL" until flush resolves it.
 */
package analytics

import analytics.screen.PersistentDataStore
import analytics.screen.ScreenName
import analytics.screen.ScreenTrackProvider
import analytics.screen.ScreenTracker
import analytics.screen.AndroidIdValidator.TextLogger
import analytics.screen.AndroidIdValidator.isValidAndroidId
import analytics.screen.AndroidIdValidator.logThrowable
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import app.support.DeviceInfo
import com.alibaba.fastjson.JSONObject
import java.security.SecureRandom
import java.util.Collections
import java.util.HashMap
import java.util.UUID

class TrackerImpl private constructor(context: Context) : Tracker {
    /**
     * Keyed by event name; the wrapper guards single calls only, so loops over the map must hold
     * its lock, as pauseTimers and resumeTimers do.
     */
    private val eventTimers: MutableMap<String, EventTimer> =
        Collections.synchronizedMap(HashMap<String, EventTimer>())

    override var serverUrl: String? = null
        private set
    private var distinctId = "NULL"
    @get:Synchronized
    internal val baseProperties: BaseProperties
    private val eventStore: MessageReporter
    private val appContext: Context
    private val persistentStore: PersistentDataStore

    init {
        this.appContext = context
        this.persistentStore = PersistentDataStore.getInstance(context)
        this.baseProperties = BaseProperties()
        this.eventStore = MessageReporter.getOrCreate(context)
        registerNetworkListener(context)
        this.registerLifecycleCallbacks(context)
    }

    override fun registerSuperProperties(superProperties: JSONObject) {
        // Entries are copied under the same lock doTrack takes for its snapshot, so a repeated key
        // replaces its old value and no event copies a half-applied set.
        synchronized(baseProperties) {
            for (entry in superProperties.entries) {
                baseProperties[entry.key] = entry.value
            }
        }
    }

    override fun track(eventName: String, properties: JSONObject?, eventTimer: EventTimer?) {
        BackgroundExecutor.execute2 {
            doTrack("event.track", eventName, properties, eventTimer)
        }
    }

    /**
     * 在后台记录一个不带属性的事件，并触发发送。
     *
     * @param eventName 事件的名称
     */
    override fun timeEvent(eventName: String) {
        BackgroundExecutor.execute2 {
            this.doTrack("event.track", eventName, null)
            // Queued after this task on the same executor, so the send request runs only once the
            // event has reached eventStore.
            flushAsync()
        }
    }

    override fun trackScreen(screenTrack: ScreenTrackProvider, annotation: ScreenName?) {
        val screenName = annotation?.screenName
        // A null annotation or empty name returns silently; only a named screen must be a
        // LifecycleOwner, otherwise the call throws.
        if (screenName.isNullOrEmpty()) return
        if (screenTrack !is LifecycleOwner) {
            throw IllegalStateException("IUnicornScreenTrack 需要标注到具有 LifecycleOwner 的对象上")
        }
        screenTrack.lifecycle.addObserver(
            ScreenTracker.createObserver(screenTrack.lifecycle, screenTrack.screenTrackProperties,screenName)
        )
    }

    override fun flush() {
        // 刷新 distinctId
        distinctId = getOrCreateDistinctId(persistentStore, appContext)
        // The first call may create and store an ID, later calls return the stored one; nothing is
        // sent here, sending is flushAsync's job.
        baseProperties.setDistinctId(appContext, distinctId)
    }

    fun flushAsync() {
        BackgroundExecutor.execute2 {
            eventStore.requestSend()
        }
    }

    fun pauseTimers() {
        synchronized(eventTimers) {
            try {
                // An exception ends the loop, leaving the remaining timers running, and is only
                // logged.
                for ((key, value) in eventTimers) {
                    value.pause()

                    TextLogger.debug("冻结 当前时长 $key : ${value.duration()}")
                }
            } catch (e: Exception) {
                logThrowable(e)
            }
        }
    }

    fun getOrCreateDistinctId(
        persistentDataStore: PersistentDataStore,
        context: Context
    ): String {
        // Lookup order: the value stored under "d", then a valid Android ID, then a random UUID; a
        // new value is written back under "d", so later calls return it unchanged.
        val androidId = persistentDataStore.getString("d", null)
        if (!androidId.isNullOrEmpty()) {
            return androidId
        }
        val androidId1 = DeviceInfo.getAndroidId(context)
        if (isValidAndroidId(androidId1)) {
            persistentDataStore.putString("d", androidId1)
            return androidId1!!
        }
        val uuid = UUID.randomUUID().toString()
        persistentDataStore.putString("d", uuid)
        return uuid
    }


    /**
     * The application context must be an Application, or the cast throws.
     */
    fun registerLifecycleCallbacks(context: Context?) {
        (context!!.applicationContext as Application).registerActivityLifecycleCallbacks(
            ForegroundCallbacks(
                this,
                context
            )
        )
    }


    fun registerNetworkListener(context: Context?) {
        val cm =
            context!!.applicationContext.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // API 24 and up use the default network callback; older versions, or a missing
        // ConnectivityManager, fall back to an unexported broadcast receiver. Both paths only
        // refresh the network type.
        if (Build.VERSION.SDK_INT >= 24 && cm != null) {
            cm.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    baseProperties.updateNetworkType(context.applicationContext)
                }

                override fun onLost(network: Network) {
                    baseProperties.updateNetworkType(context.applicationContext)
                }

                override fun onUnavailable() {
                    baseProperties.updateNetworkType(context.applicationContext)
                }
            })
        } else {
            ContextCompat.registerReceiver(
                context.applicationContext,
                object : BroadcastReceiver() {
                    override fun onReceive(context: Context, intent: Intent) {
                        baseProperties.updateNetworkType(context.applicationContext)
                    }
                },
                IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"),  ContextCompat.RECEIVER_NOT_EXPORTED
            )
        }
    }

    override fun setGreenMode(greenMode: Boolean) {
        synchronized(baseProperties) {
            // Kept as a base property, so it goes into every event built after this call.
            baseProperties["green_mode"] = greenMode
        }
    }

    fun doTrack(eventType: String, eventName: String, eventProperties: JSONObject?, eventTimer: EventTimer? = null) {

        // 更新可能变化的设备属性
        baseProperties.refreshDeviceProperties(appContext)
        var properties = JSONObject()
        // Event properties are added after the base snapshot, so an event key overrides a base key
        // of the same name.
        synchronized(baseProperties) {
            properties.putAll(baseProperties)
        }
        if (eventProperties != null) {
            properties.putAll(eventProperties)
        }
        // A passed timer wins and the stored one stays; otherwise the stored timer is removed, so
        // it serves one event. Example: startTimer("Play", t), then track("Play") uses t and drops
        // it; a duration of 0 adds no event_duration.
        var eventTimerValue = eventTimer
        if (eventTimerValue == null) {
            eventTimerValue = eventTimers.remove(eventName)
        }

        if (eventTimerValue != null) {
            val duration: Long = eventTimerValue.duration()
            if (duration > 0) {
                properties.put("event_duration", duration)
            }
        }

        var dataObj = JSONObject()

        try {
            dataObj["track_id"] = SecureRandom().nextInt()
        } catch (e: Exception) {
            // ignore
        }

        var time = System.currentTimeMillis()
        // For AppEnd, a positive event_time becomes the record time (1000 gives time 1000, while 0
        // or a missing key keeps the current time); event_time is removed from properties either
        // way.
        if ("AppEnd" == (eventName)) {
            val eventTime = properties.getLongValue("event_time")
            if (eventTime > 0) {
                time = eventTime
            }
            properties.remove("event_time")
        }

        dataObj.put("type", eventType)
        dataObj.put("time", time)
        dataObj.put("distinct_id", distinctId)
        dataObj.put("event", eventName)
        dataObj.put("properties", properties)

        eventStore.track(eventType,dataObj)
    }


    fun startTimer(eventName: String, eventTimer: EventTimer) {
        BackgroundExecutor.execute2 {
            // Done on the background executor so a track for this name queued afterwards finds it;
            // a second call with the same name replaces the first timer.
            eventTimers[eventName] = eventTimer
        }
    }

    fun resumeTimers() {
        synchronized(eventTimers) {
            try {
                for ((key, value) in eventTimers) {
                    value.resume()
                    TextLogger.debug("解冻 当前时长 $key : ${value.duration()}")
                }
            } catch (e: Exception) {
                logThrowable(e)
            }
        }
    }

    companion object {
        @Volatile
        private var instance: TrackerImpl? = null

        private val noOpLazy = lazy { NoOpTracker() }
        
        @JvmStatic
        fun getInstance(): Tracker {
            // Never creates a TrackerImpl: before getOrCreate or init runs, this returns the
            // shared NoOpTracker.
            return instance ?: synchronized(this) {
                instance ?: getNoOpTracker()
            }
        }

        fun getNoOpTracker(): NoOpTracker {
            return noOpLazy.value
        }

        fun getOrCreate(appContext: Context): TrackerImpl {
            return instance ?: synchronized(this) {
                // Only the first call's context is used; later calls return the existing instance,
                // and init then only replaces serverUrl.
                instance ?: TrackerImpl(appContext).also { instance = it }
            }
        }

        fun init(appContext: Context, serverUrl:String){
            getOrCreate(appContext).serverUrl = serverUrl
        }
    }
}
