// Stand-in for the vivo push SDK (com.vivo.push.PushClient). The vendor push service is part of the
// phone's system: here the device never supports it.
package com.vivo.push;

import android.content.Context;
import com.vivo.push.listener.IPushQueryActionListener;
import com.vivo.push.util.VivoPushException;

public class PushClient {

  private PushClient() {
  }

  public static PushClient getInstance(Context context) {
    return new PushClient();
  }

  public boolean isSupport() {
    return false;
  }

  public void initialize(PushConfig config) throws VivoPushException {
    throw new VivoPushException("push service not supported");
  }

  /** State 101: the system push service is missing. */
  public void turnOnPush(IPushActionListener listener) {
    listener.onStateChanged(101);
  }

  public void getRegId(IPushQueryActionListener listener) {
    listener.onFail(101);
  }
}
