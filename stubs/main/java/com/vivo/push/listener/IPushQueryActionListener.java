// Stand-in for the vivo push SDK: the answer to a register id query.
package com.vivo.push.listener;

public interface IPushQueryActionListener {

  void onSuccess(String regId);

  void onFail(int errorCode);
}
