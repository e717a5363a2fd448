/*
 * Starts third-party SDKs only after the user has confirmed the privacy agreement.
 * registerInitTasks puts push setup on a TaskRunner as a parallel task, tracker and analytics
 * setup as sequential tasks, and X5 web kernel setup as a deferred task. initOnConsent builds its
 * own runner and flushes it. registerInitTasksIfConfirmed leaves running the tasks to the caller's
 * runner.
 */
package app.sdkinit

import android.Manifest
import android.content.Context

import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.TbsPrivacyAccess
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

import analytics.TrackerImpl
import app.config.UrlConfig

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

import app.util.AppUtils

import app.push.PushManager

import privacy.PrivacyConfirm

import task.runner.TaskRunner

/**
 * SDK 初始化辅助：分析 SDK、X5 内核、第三方 SDK、TaskRunner
 */
object SdkInitializer {

    /**
     * 依赖隐私确认的 SDK 初始化：用户已确认隐私协议时注册任务并 flush。
     */
    fun initOnConsent(context: Context) {
        if (PrivacyConfirm.isConfirmed()) {
            val taskRunner = TaskRunner()
            registerInitTasks(context, taskRunner)
            taskRunner.flush()
        }
    }

    /**
     * 初始化 X5 内核设置。
     * @param allowUsePhoneState 是否允许使用可能敏感的 API（如读取设备 ID）
     */
    private fun initTbsSettings(context: Context, allowUsePhoneState: Boolean) {
        QbSdk.unForceSysWebView()
        val settings: MutableMap<String?, Any?> = mutableMapOf()
        // Device identifier access is turned off whatever the permission; the permission only
        // decides the no_sensitive_api setting.
        TbsPrivacyAccess.AndroidId.setEnabled(false)
        TbsPrivacyAccess.DeviceId.setEnabled(false)
        TbsPrivacyAccess.Imsi.setEnabled(false)
        TbsPrivacyAccess.MacAddress.setEnabled(false)
        settings["no_sensitive_api"] = !allowUsePhoneState
        settings["use_speedy_classloader"] = true
        settings["use_dexloader_service"] = true
        QbSdk.initTbsSettings(settings)
        // Settings and privacy switches are all set before this call starts the X5 environment.
        QbSdk.initX5Environment(context, null)
    }

    /**
     * 初始化友盟分析 SDK。
     */
    private fun initUmengAnalytics(context: Context) {
        UMConfigure.init(
            context, "YOUR_UMENG_APPKEY",
            AppUtils.appFlavor, UMConfigure.DEVICE_TYPE_PHONE, null
        )
        // 页面采集模式：自动采集
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        // 日志加密
        UMConfigure.setEncryptEnabled(true)
    }

    private fun registerInitTasks(context: Context, processor: TaskRunner) {
        // The permission is read once, at registration, so the deferred kernel setup uses the
        // state of that moment rather than the state when it runs.
        val allowUsePhoneState = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED

        processor.addParallel{
            PushManager.initPush(context)
        }
        processor.addSequential{
            // The tracker starts only here, after consent; until then its calls reach the no-op one.
            TrackerImpl.init(context, UrlConfig.UNICORN_SERVER_URL)
            // The flush goes to the instance set up by the init call above, so init has to come
            // first.
            TrackerImpl.getInstance().flush()
        }
        processor.addSequential{
            initUmengAnalytics(context)
        }
        processor.addDeferred {
            initTbsSettings(context, allowUsePhoneState)
        }
    }

    /**
     * 用户已确认隐私协议时，向给定的 TaskRunner 注册初始化任务。
     */
    internal fun registerInitTasksIfConfirmed(context: Context, processor: TaskRunner) {
        // This uses the same gate as initOnConsent but does not flush, because the caller owns and
        // runs the runner.
        if (PrivacyConfirm.isConfirmed()) {
            registerInitTasks(context, processor)
        }
    }
}
