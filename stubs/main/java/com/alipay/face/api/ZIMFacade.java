// Stand-in for the Alibaba Cloud face verification SDK (com.alipay.face.api). Face verification is
// a sign-in-like service with a camera liveness check that cannot be had here: verify never passes
// by itself, it always answers that the face was not verified (code 2006).
package com.alipay.face.api;

import android.content.Context;
import java.util.Map;

public class ZIMFacade {

  /** Face was not verified. */
  public static final int ZcodeNotPassed = 2006;

  ZIMFacade() {
  }

  public static void install(Context context) {
  }

  /** Device description the server needs to start a verification. */
  public static String getMetaInfos(Context context) {
    return "{\"deviceType\":\"android\",\"apdidToken\":\"\",\"appName\":\""
        + context.getPackageName() + "\",\"bioMetaInfo\":\"\"}";
  }

  public void verify(String certifyId, boolean useMsgBox, Map<String, String> extParams,
      ZIMCallback callback) {
    callback.response(new ZIMResponse(ZcodeNotPassed, "face verification is not available"));
  }
}
