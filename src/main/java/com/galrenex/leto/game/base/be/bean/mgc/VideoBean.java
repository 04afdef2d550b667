package com.galrenex.leto.game.base.be.bean.mgc;

import java.io.Serializable;

/**
 * The video of an MGC video ad.
 */
public class VideoBean implements Serializable {
    public int xmltype;
    public String vastxml;
    public String videourl;
    public String iconurl;
    public String title;
    public String desc;
    public int duration;
    public int width;
    public int height;
    public VideoExt ext;
}
