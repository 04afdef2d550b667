package com.pelnefen.app.extui.media.live.sdk.amf;

/**
 * Signals that an AMF object could not be created or decoded.
 */

public class AmfException extends Exception {

  public AmfException() {
    super();
  }

  public AmfException(String message) {
    super(message);
  }

}
