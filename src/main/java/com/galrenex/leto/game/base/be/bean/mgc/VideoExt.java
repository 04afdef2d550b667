package com.galrenex.leto.game.base.be.bean.mgc;

import java.io.Serializable;

/**
 * End-card details of an MGC video ad.
 */
public class VideoExt implements Serializable {
    public String preimgurl;
    public String endhtml;
    public String endimgurl;
    public String endiconurl;
    public String endtitle;
    public String enddesc;
    public String endbuttonurl;
    public String endbutton;
    public long endcomments;
    public int endrating;
}
