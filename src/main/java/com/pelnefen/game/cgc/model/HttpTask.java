/*
 * Plain holder for one HTTP request: method flag, URL, body bean, a flag and result callback.
 */
package com.pelnefen.game.cgc.model;

import com.pelnefen.game.cgc.bean.BaseBean;
import com.galrenex.leto.game.base.http.YikeHttpCallback;

public class HttpTask {
    public boolean post;
    public String url;
    public BaseBean data;
    public boolean blackParams;
    public YikeHttpCallback callback;
}
