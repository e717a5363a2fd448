// Stand-in for the Alibaba Cloud face verification SDK: creates the facade (see ZIMFacade).
package com.alipay.face.api;

import android.content.Context;

public class ZIMFacadeBuilder {

  private ZIMFacadeBuilder() {
  }

  public static ZIMFacade create(Context context) {
    return new ZIMFacade();
  }
}
