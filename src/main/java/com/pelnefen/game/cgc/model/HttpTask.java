package com.pelnefen.game.cgc.model;

import com.pelnefen.game.cgc.bean.BaseBean;
import com.galrenex.leto.game.base.http.YikeHttpCallback;

public class HttpTask {
    public boolean cache;
    public String url;
    public BaseBean data;
    public boolean showDialog;
    public YikeHttpCallback callback;
}
