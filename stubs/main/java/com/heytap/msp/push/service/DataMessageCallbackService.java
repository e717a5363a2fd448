// Stand-in for the OPPO (Heytap) push SDK: the service the system push calls with data messages.
// Without the vendor push service nothing calls it.
package com.heytap.msp.push.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DataMessageCallbackService extends Service {

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
