/*
 * A Serializable BaseRequestBean that adds only a preset open_token field.
 */
package com.pelnefen.game.cgc.bean;

import com.game.sdk.domain.BaseRequestBean;

import java.io.Serializable;

public class TokenRequest extends BaseRequestBean implements Serializable {
    private String open_token = "YOUR_OPEN_TOKEN";

}
