// Stand-in for the OPPO (Heytap) push SDK (com.heytap.msp.push.HeytapPushManager). The vendor push
// service is part of the phone's system: here the device never supports it, so no register id is
// ever handed out.
package com.heytap.msp.push;

import android.content.Context;
import com.heytap.msp.push.callback.ICallBackResultService;

public class HeytapPushManager {

  private HeytapPushManager() {
  }

  public static boolean isSupportPush(Context context) {
    return false;
  }

  public static void register(Context context, String appKey, String appSecret,
      ICallBackResultService callback) {
    callback.onError(-1, "push service not supported");
  }

  public static String getRegisterID() {
    return null;
  }

  public static void requestNotificationPermission() {
  }
}
