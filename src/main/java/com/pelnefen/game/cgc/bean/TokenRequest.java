package com.pelnefen.game.cgc.bean;

import com.galrenex.leto.game.base.bean.BaseRequestBean;

import java.io.Serializable;

public class TokenRequest extends BaseRequestBean implements Serializable {
    private String open_token = "YOUR_OPEN_TOKEN";

}
