// Stand-in for Huawei HMS Core push (com.huawei.hms.aaid.HmsInstanceId). HMS Core is a device
// service that cannot be had here: asking for a token always fails, as on a device without it.
package com.huawei.hms.aaid;

import android.content.Context;

public class HmsInstanceId {

  private HmsInstanceId() {
  }

  public static HmsInstanceId getInstance(Context context) {
    return new HmsInstanceId();
  }

  public String getToken(String appId, String tokenScope) throws Exception {
    throw new Exception("HMS Core is not available on this device");
  }
}
