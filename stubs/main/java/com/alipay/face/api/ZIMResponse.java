// Stand-in for the Alibaba Cloud face verification SDK: a verification result.
package com.alipay.face.api;

public class ZIMResponse {

  public int code;
  public String reason;

  public ZIMResponse(int code, String reason) {
    this.code = code;
    this.reason = reason;
  }
}
