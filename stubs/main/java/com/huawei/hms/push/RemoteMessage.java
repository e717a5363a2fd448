// Stand-in for Huawei HMS Core push (com.huawei.hms.push.RemoteMessage): a pass-through message
// and its data string.
package com.huawei.hms.push;

public class RemoteMessage {

  private final String data;

  public RemoteMessage(String data) {
    this.data = data;
  }

  public String getData() {
    return data;
  }
}
