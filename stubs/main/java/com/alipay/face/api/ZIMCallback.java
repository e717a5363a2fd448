// Stand-in for the Alibaba Cloud face verification SDK: the verification result callback.
package com.alipay.face.api;

public interface ZIMCallback {

  boolean response(ZIMResponse response);
}
