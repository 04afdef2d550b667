/*
 * Extends the Tencent X5 WebView with a numbered identity, guarded teardown, main-thread script
 * execution and scroll start/idle detection. Each instance takes an index from a shared counter
 * unless isIndexless opts out. A destroyed flag stops repeated teardown and stops scripts from
 * running after destroy. Subclasses hook in through isIndexless, onScrollStart, onScrollIdle and
 * getWeixinJSCore.
 */
package com.pelnefen.app.engine.web;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.pelnefen.app.engine.AppEngineContext;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 为webview提供一个统一的基类
 */

public class BaseWebView extends WebView {

  protected AppEngineContext interfaceManager;

  /**
   * Shared by all instances, so the first indexed view gets 1 and the next gets 2.
   */
  private static final AtomicInteger indexCounter = new AtomicInteger(1);

  private boolean destroyed = false;
  private Handler handler = new Handler(Looper.getMainLooper());

  private int index;

  /**
   * A value of -1 means no scroll is in progress.
   */
  private long lastScrollTime = -1;
  private long scrollIdleDelay = 100;
  /**
   * Example: a scroll at t=1000 posts this check for about t=1100. There 100 is not greater than
   * 100, so it reposts. At about t=1200 it fires idle.
   */
  private Runnable scrollIdleChecker = new Runnable() {
    @Override
    public void run() {
      if (System.currentTimeMillis() - lastScrollTime > scrollIdleDelay) {
        lastScrollTime = -1;
        onScrollIdle();
      } else {
        postDelayed(this, scrollIdleDelay);
      }
    }
  };

  public BaseWebView(Context context) {
    super(context);
    // The constructor calls this before subclass fields are set, so an override must not depend on
    // them.
    if (isIndexless()) {
      index = -1;
    } else {
      index = indexCounter.getAndIncrement();
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // 允许https页面加载http图片等被动资源，不允许加载http脚本
      getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }
    // 调试支持（仅可调试构建）
    if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
      // Enables debugging for both the X5 and system web views.
      WebView.setWebContentsDebuggingEnabled(true);
      android.webkit.WebView.setWebContentsDebuggingEnabled(true);
    }
  }

  public int getIndex() {
    return index;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  @Override
  public void destroy() {
    // Repeated calls do nothing after the first.
    if (!destroyed) {
      deactivateX5Extension();
      super.destroy();
    }
    destroyed = true;
  }

  public void deactivateX5Extension() {
    if (getX5WebViewExtension() != null) {
      getX5WebViewExtension().deactive();
    }
  }

  public void activateX5Extension() {
    if (getX5WebViewExtension() != null) {
      getX5WebViewExtension().active();
    }
  }

  public AppEngineContext getInterfaceManager() {
    return interfaceManager;
  }

  public String getAppId() {
    // Depends on a subclass having set interfaceManager.
    return interfaceManager.getMiniAppPackage().getAppId();
  }

  public void runJavascript(final String script, final ValueCallback<String> callback) {
    if (destroyed) {
      return;
    }
    // Runs on the main looper. It checks again because destroy may happen before the posted task
    // runs.
    handler.post(new Runnable() {
      @Override
      public void run() {
        if (destroyed) {
          return;
        }
        evaluateJavascript(script, callback);
      }
    });
  }

  public boolean isIndexless() {
    return false;
  }

  public JsBridge getWeixinJSCore() {
    return null;
  }

  @Override
  protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    super.onScrollChanged(l, t, oldl, oldt);
    if (lastScrollTime == -1) {
      onScrollStart();
      postDelayed(scrollIdleChecker, scrollIdleDelay);
    }
    lastScrollTime = System.currentTimeMillis();
  }

  protected void onScrollStart() {
  }

  protected void onScrollIdle() {
  }
}
