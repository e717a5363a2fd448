// Stand-in for the OPPO (Heytap) push SDK: the callback of register and status requests.
package com.heytap.msp.push.callback;

public interface ICallBackResultService {

  void onRegister(int code, String registerId);

  void onUnRegister(int code);

  void onSetPushTime(int code, String msg);

  void onGetPushStatus(int code, int status);

  void onGetNotificationStatus(int code, int status);

  void onError(int code, String msg);
}
