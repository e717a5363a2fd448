/*
 * Holds the settings, parsed protocol and callbacks of one face verification session in a lazily
 * created process-wide instance. Most getters reach into protocol.protocolContent and return null
 * or a default when any link in that chain is missing, so calling them before setProtocol yields
 * empty answers rather than failing. setProtocol also pushes the session token and the
 * simple-flags switch into face library statics, and sendErrorCode hands a result code to the
 * verify callback on the main thread.
 */
package face;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.zoloz.toyger.SgomInfoManager;
import com.alipay.zoloz.toyger.blob.FaceDataFrameInfo;
import com.dtf.face.api.IDTFragment;
import com.dtf.face.api.IDTUIListener;
import com.dtf.face.config.AndroidClientConfig;
import com.dtf.face.config.AndroidDocConfig;
import com.dtf.face.config.NavigatePage;
import com.dtf.face.config.OSSConfig;
import com.dtf.face.config.Protocol;
import com.dtf.face.config.ProtocolContent;
import com.dtf.face.config.SDKAction;
import com.dtf.face.config.SolutionConfig;
import com.dtf.face.config.WishConfig;
import com.dtf.face.log.RecordLevel;
import com.dtf.face.network.model.NetworkEnv;
import com.dtf.face.verify.IFlowCheck;
import com.dtf.face.verify.IOcrResultCallback;
import com.dtf.face.verify.IVerifyResultCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import facelog.FaceLogger;
import certify.CertifyIdCache;
import executor.UiExecutor;

public class FaceVerifyConfig {

    public String bizId;
    public String certifyIdValue;
    public Context context;
    public Protocol protocol;
    public IDTUIListener uiListener;
    public WishConfig wishConfig;
    public String appId;
    public boolean debugMode;
    public OSSConfig ossConfig;
    public int sceneType;
    public IFlowCheck flowCheck;
    public IOcrResultCallback ocrCallback;
    public IVerifyResultCallBack verifyCallback;
    public boolean detectEnabled = true;
    public boolean autoExit;
    public Class <? extends IDTFragment> guideFragmentClass;
    public Class <? extends IDTFragment> resultFragmentClass;
    /**
     * Both default to 20; their setters ignore zero and negative values, so these never drop below
     * 1 through the setters.
     */
    public int timeout = 20;
    public int maxRetry = 20;
    public NetworkEnv networkEnv;
    // checked against "EKYC" by isEkycFlow
    public String flowType;
    public String sessionId;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    public static volatile FaceVerifyConfig instance;

    public static FaceVerifyConfig getInstance() {
        if (null == instance) {
            synchronized (FaceVerifyConfig.class) {
                if (null == instance) {
                    instance = new FaceVerifyConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Drops only the flow check and OCR callback; the protocol, context, verify callback and every
     * other field stay as they were.
     */
    public void reset() {
        flowCheck = null;
        ocrCallback = null;
    }

    public OSSConfig getOssConfig() {
        return ossConfig;
    }

    public void setOssConfig(OSSConfig config) {
        ossConfig = config;
    }

    /**
     * The protocol is stored first because the getters below read it. The token comes from the
     * client config when it is non-empty, otherwise from the protocol content; if the content is
     * null the cached token is left untouched. Simple flags are refreshed in every case.
     */
    public void setProtocol(Protocol protocol) {
        this.protocol = protocol;
        if(getProtocolContent() != null){
            if (getAndroidClientConfig() != null && !TextUtils.isEmpty(getAndroidClientConfig().token)) {
               FaceDataFrameInfo.info_cache = getAndroidClientConfig().token;
            } else {
                FaceDataFrameInfo.info_cache = getProtocolContent().token;
            }
        }
        updateSimpleFlags();
    }

    public AndroidClientConfig getAndroidClientConfig() {
        return this.protocol != null && this.protocol.protocolContent != null ? this.protocol.protocolContent.androidClientConfig : null;
    }

    /**
     * Read from the protocol each time, unlike getOssConfig, which returns the field set through
     * setOssConfig.
     */
    public OSSConfig getDtOssConfig() {
        return this.protocol != null && this.protocol.protocolContent != null ? this.protocol.protocolContent.dtOSSConfig : null;
    }

    /**
     * Detection is turned off only when simple flags contain an "enable" key whose boolean value
     * is false; a missing config, flags object or key leaves it on.
     */
    public void updateSimpleFlags() {
        AndroidClientConfig androidClientConfig = getAndroidClientConfig();
        if (androidClientConfig == null) {
            SgomInfoManager.setSimpleFlagsDetect(true);
        } else {
            JSONObject jo = androidClientConfig.getSimpleFlags();
            if (jo != null && jo.containsKey("enable") && !jo.getBooleanValue("enable")) {
                SgomInfoManager.setSimpleFlagsDetect(false);
            } else {
                SgomInfoManager.setSimpleFlagsDetect(true);
            }
        }
    }

    public AndroidDocConfig getDocConfig() {
        return this.protocol != null && this.protocol.protocolContent != null ? this.protocol.protocolContent.docConfig : null;
    }

    public ProtocolContent getProtocolContent() {
        return this.protocol != null ? this.protocol.protocolContent : null;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Setters that return this can be chained, for example
     * getInstance().setContext(c).setAppId(id).
     */
    public FaceVerifyConfig setContext(Context context) {
        this.context = context;
        return this;
    }

    public FaceVerifyConfig setFlowCheck(IFlowCheck flowCheck) {
        this.flowCheck = flowCheck;
        return this;
    }

    /**
     * Delegates to the flow check and returns false when none is set, which is also the state
     * right after reset.
     */
    public boolean navigateNext(Context context, String curPage, String targetShowPages, Map<String, Object> extraInfo) {
        return this.flowCheck != null ? this.flowCheck.gotoNextFlow(context, curPage, targetShowPages, extraInfo) : false;
    }

    public boolean isEkycFlow() {
        return "EKYC".equals(flowType);
    }

    public FaceVerifyConfig setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public String getAppId() {
        return appId;
    }

    public NetworkEnv getNetworkEnv() {
        return networkEnv;
    }

    public boolean isAutoExit() {
        return this.autoExit;
    }

    public void setAutoExit(boolean autoExit) {
        this.autoExit = autoExit;
    }

    public void setNetworkEnv(NetworkEnv networkEnv) {
        this.networkEnv = networkEnv;
    }

    public FaceVerifyConfig setOcrCallback(IOcrResultCallback ocrCallback) {
        this.ocrCallback = ocrCallback;
        return this;
    }

    public FaceVerifyConfig setVerifyCallback(IVerifyResultCallBack verifyCallback) {
        this.verifyCallback = verifyCallback;
        return this;
    }

    public IOcrResultCallback getOcrCallback() {
        return ocrCallback;
    }

    public int getSceneType() {
        return sceneType;
    }

    public boolean isDetectEnabled() {
        return detectEnabled;
    }

    public void setDetectEnabled(boolean detectEnabled) {
        this.detectEnabled = detectEnabled;
    }

    /**
     * Reads the separately set ossConfig field, not the protocol's OSS settings.
     */
    public boolean usesOss() {
        return ossConfig != null && ossConfig.useOSSAsPossible;
    }

    /**
     * True only when every link down to the collection config exists and its opType is exactly
     * "NFC", matched case-sensitively.
     */
    public boolean isNfcMode() {
        boolean nfcMode = false;
        if (this.protocol != null && this.protocol.protocolContent != null && this.protocol.protocolContent.docConfig != null && this.protocol.protocolContent.docConfig.getColl() != null) {
            nfcMode = "NFC".equals(this.protocol.protocolContent.docConfig.getColl().opType);
        }

        return nfcMode;
    }

    /**
     * Scans the SDK action list and stops at the first action named "ocr" in any letter case; no
     * config or an empty list gives false.
     */
    public boolean hasOcrAction() {
        AndroidClientConfig config = getAndroidClientConfig();
        if (config == null) {
            return false;
        } else {
            ArrayList<SDKAction> actionList = config.getSdkActionList();
            boolean hasOcr = false;
            if (actionList != null && actionList.size() > 0) {
                for (SDKAction action : actionList) {
                    if ("ocr".equalsIgnoreCase(action.actionName)) {
                        hasOcr = true;
                        break;
                    }
                }
            }

            return hasOcr;
        }
    }


    /**
     * Writes into the client config's suitable map and does nothing when there is no client config
     * yet.
     */
    public void setSuitableType(String suitableType) {
        AndroidClientConfig config = getAndroidClientConfig();
        if (config != null) {
            config.suitable.put("suitableType", suitableType);
        }
    }

    /**
     * Defaults to "0" when the config, its map or the key is missing; a key present with a null
     * value returns null.
     */
    public String getSuitableType() {
        AndroidClientConfig config = getAndroidClientConfig();
        String suitableType = "0";
        if (config != null && config.suitable != null && config.suitable.containsKey("suitableType")) {
            suitableType = config.suitable.get("suitableType");
        }

        return suitableType;
    }

    /**
     * Needs setContext first, since it dereferences the stored context directly.
     */
    public Resources getResources() {
        return context.getResources();
    }

    public String getCertifyId() {
        return certifyIdValue;
    }

    /**
     * Runs the lookup through UiExecutor and writes the id only when the cache returns a non-empty
     * value, so getCertifyId keeps its old value until the task has run and when nothing is
     * cached.
     */
    public void loadCertifyIdAsync() {
        UiExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String certifyId = CertifyIdCache.getCachedCertifyId();
                if (certifyId != null && !certifyId.isEmpty()) {
                    setCertifyId(FaceVerifyConfig.this, certifyId);
                }
            }
        });
    }

    /**
     * Prefers the navigation page from the solution config and falls back to the client config's
     * page when the first is missing; with no protocol content it returns null.
     */
    public NavigatePage getNavigatePage() {
        NavigatePage navigatePage = null;
        if (this.protocol != null && getProtocolContent() != null) {
            navigatePage = getProtocolContent().solutionConfig != null ? getProtocolContent().solutionConfig.navi : null;
            if (navigatePage == null && getAndroidClientConfig() != null) {
                navigatePage = getAndroidClientConfig().getNavi();
            }
        }

        return navigatePage;
    }

    public IDTUIListener getUiListener() {
        return uiListener;
    }

    public void setUiListener(IDTUIListener listener) {
        this.uiListener = listener;
    }

    public void setWishConfig(WishConfig config) {
        this.wishConfig = config;
    }

    public WishConfig getWishConfig() {
        return wishConfig;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getMaxRetry() {
        return maxRetry;
    }

    public void setTimeout(int timeout) {
        if (timeout > 0) {
            this.timeout = timeout;
        }
    }

    public void setMaxRetry(int retry) {
        if (retry > 0) {
            this.maxRetry = retry;
        }
    }

    public Class<? extends IDTFragment> getResultFragmentClass() {
        return this.resultFragmentClass;
    }

    public void setResultFragmentClass(Class<? extends IDTFragment> clazz) {
        this.resultFragmentClass = clazz;
    }

    public Class<? extends IDTFragment> getGuideFragmentClass() {
        return this.guideFragmentClass;
    }

    public void setGuideFragmentClass(Class<? extends IDTFragment> clazz) {
        this.guideFragmentClass = clazz;
    }

    /**
     * Static helper the async loader uses to set the id from its anonymous task; returns the id it
     * stored.
     */
    public static String setCertifyId(FaceVerifyConfig config, String certifyId) {
        config.certifyIdValue = certifyId;
        return certifyId;
    }

    /**
     * Logs the code, initializes the logger if it is not enabled, then delivers the result. Off
     * the main thread the call is posted to the main looper and the callback is read when the post
     * runs, so a callback set in between is the one used; on the main thread it is called at once.
     * With no callback nothing is delivered.
     */
    public void sendErrorCode(final String errCode, final String errMsg) {
        FaceLogger.getInstance().log(RecordLevel.LOG_INFO,"sendErrorCode", "errCode", errCode);

        // 初始化代码
        if (!FaceLogger.enabled) {
            FaceLogger.getInstance().init();
        }

        if (Looper.getMainLooper() != Looper.myLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (null != getVerifyCallback(FaceVerifyConfig.this)) {
                        getVerifyCallback(FaceVerifyConfig.this).sendResAndExit(errCode, errMsg);
                    }
                }
            });
        } else if (null != this.verifyCallback) {
            this.verifyCallback.sendResAndExit(errCode, errMsg);
        }

    }

    /**
     * Static accessor the posted task uses to read the callback at run time.
     */
    public static IVerifyResultCallBack getVerifyCallback(FaceVerifyConfig config) {
        return config.verifyCallback;
    }
}
