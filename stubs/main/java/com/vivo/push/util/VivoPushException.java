// Stand-in for the vivo push SDK: thrown when push cannot start.
package com.vivo.push.util;

public class VivoPushException extends Exception {

  public VivoPushException(String message) {
    super(message);
  }
}
