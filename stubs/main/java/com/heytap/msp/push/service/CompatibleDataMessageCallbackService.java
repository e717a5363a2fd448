// Stand-in for the OPPO (Heytap) push SDK: the data message service for older system push
// versions. Without the vendor push service nothing calls it.
package com.heytap.msp.push.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class CompatibleDataMessageCallbackService extends Service {

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
