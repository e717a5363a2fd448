// Stand-in for Huawei HMS Core push (com.huawei.hms.push.HmsMessageService): the service HMS Core
// calls with new tokens and pass-through messages. Without HMS Core nothing calls it.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  public void onNewToken(String token) {
  }

  public void onMessageReceived(RemoteMessage message) {
  }
}
