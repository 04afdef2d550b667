/*
 * Watches every activity resume in the app and compares the clipboard's first item with a stored
 * string plus an hour-derived suffix; on a match it clears the clipboard, sets clipboardHandled
 * and opens FeedBackActivity in a new task. Nothing is checked until register has stored an
 * application context and attached the lifecycle callback. Below Android O the check runs inside
 * onActivityResumed. On O and later the same check is posted with a 300 ms delay to a handler on
 * SdkConfig2's default looper. clipboardHandled is rewritten by every check that reaches the
 * comparison, so isClipboardHandled reports only the most recent outcome.
 */
package com.norvabex.sspsdk.ssp.download;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.norvabex.sspsdk.feedback.FeedBackActivity;
import com.norvabex.sspsdk.storage.LocalStorage;
import com.norvabex.sspsdk.thread.SdkConfig2;
import com.norvabex.sspsdk.thread.TaskExecutor;

/**
 * 剪切板检查器
 *
 */
public final class DebugClipboardChecker {

  /**
   * Set only by register, before the lifecycle callback is attached, so the callback never sees it
   * null.
   */
  private Context            context;
  /**
   * True after the last comparison matched, false after it failed; unchanged when there is no
   * clipboard service, no clip, or a null first item.
   */
  private boolean            clipboardHandled = false;
  private final ActivityLifecycleAdapter lifecycleCallback = new ActivityLifecycleAdapter() {
      @Override
      public final void onActivityResumed(Activity activity) {
          // 进入 Resume 状态时获取剪切板
          if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
              // The pre-O path reads the clipboard synchronously during the resume callback.
              ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
              if (clipboard == null) return;
              ClipData data = clipboard.getPrimaryClip();

              if (data != null && clipboard.hasPrimaryClip()) {
                  if (data.getItemCount() >= 0) {
                      ClipData.Item item = data.getItemAt(0);
                      // The expected text is the stored "dflsw" value, or the default when none is
                      // stored, followed by (hours since the epoch % 24) * 3. For example, 490,005
                      // hours gives 490,005 % 24 = 21, and 21 * 3 = 63, so the suffix is "63".
                      // Suffixes run from 0 to 69 in steps of 3 and change each UTC hour.
                      // TextUtils.equals compares literally, and String.valueOf turns a null text
                      // into "null".
                      if (item == null) return;

                      // 判断是否是符合条件的字符串
                      if (TextUtils.equals(String.valueOf(item.getText()),
                              LocalStorage.getInstance(context).getString("dflsw", "^ssp.muqidi.debug$")
                                      + System.currentTimeMillis() / 3600000 % 24 * 3)) {
                          // 如果符合条件则将剪切板内容清空
                          clipboard.setPrimaryClip(ClipData.newPlainText(null, null));
                          // The clipboard is emptied first so that later resumes do not match
                          // again and reopen the feedback page.
                          clipboardHandled = true;

                          // 跳转到反馈页面
                          Intent intent;
                          try {
                              intent = new Intent();
                              intent.setClass(context, FeedBackActivity.class);
                              intent.setAction(Intent.ACTION_VIEW);
                              // NEW_TASK is required because the activity is started from an
                              // application context rather than an Activity.
                              intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                              context.startActivity(intent);
                          } catch (Exception ex) {
                              // Launch failures are swallowed, and clipboardHandled stays true
                              // even if no activity opened.
                              ex.getLocalizedMessage();
                          }
                      } else {
                          clipboardHandled = false;
                      }
                  }
              }
          } else { // 8.0及以上延迟300ms查看剪切板
              TaskExecutor.prepare();
              Runnable clipboardCheck = new Runnable() {
                  @Override
                  public final void run() {
                      // This repeats the pre-O logic exactly, so any change to the match or the
                      // launch must be made in both branches.
                      ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                      if (clipboard == null) return;
                      ClipData data = clipboard.getPrimaryClip();

                      if (data != null && clipboard.hasPrimaryClip()) {
                          if (data.getItemCount() >= 0) {
                              ClipData.Item item = data.getItemAt(0);
                              if (item == null) return;

                              // 判断是否是符合条件的字符串
                              if (TextUtils.equals(String.valueOf(item.getText()),
                                      LocalStorage.getInstance(context).getString("dflsw", "^ssp.muqidi.debug$")
                                              + System.currentTimeMillis() / 3600000 % 24 * 3)) {
                                  // 如果符合条件则将剪切板内容清空
                                  clipboard.setPrimaryClip(ClipData.newPlainText(null, null));
                                  clipboardHandled = true;

                                  // 跳转到反馈页面
                                  Intent intent;
                                  try {
                                      intent = new Intent();
                                      intent.setClass(context, FeedBackActivity.class);
                                      intent.setAction(Intent.ACTION_VIEW);
                                      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                      context.startActivity(intent);
                                  } catch (Exception ex) {
                                      ex.getLocalizedMessage();
                                  }
                              } else {
                                  clipboardHandled = false;
                              }
                          }
                      }
                  }
              };
              try {
                  // If building the handler or posting throws, this resume is skipped and
                  // clipboardHandled keeps its previous value.
                  Handler handler = new Handler(SdkConfig2.getDefaultLooper());
                  handler.postDelayed(clipboardCheck, 300);
              } catch (Exception ignored) {
                  return;
              }
          }
      }
  };

  /**
   * The JVM initializes this holder once, on first access from getInstance, so a single checker is
   * created lazily.
   */
  static final class SingletonHolder {
      static final DebugClipboardChecker instance = new DebugClipboardChecker();
  }

  private DebugClipboardChecker() {
  }

  public final static DebugClipboardChecker getInstance() {
      return SingletonHolder.instance;
  }

  /**
   * A non-Application context is replaced by its application context and cast to Application. Each
   * call adds the callback again, and StatsScheduler.start invokes this only once per process.
   */
  public final void register(Context context) {
      if (context instanceof Application) {
          this.context = context;
          ((Application) context).registerActivityLifecycleCallbacks(lifecycleCallback);
      } else {
          this.context = context.getApplicationContext();
          ((Application) this.context).registerActivityLifecycleCallbacks(lifecycleCallback);
      }
  }

  public final boolean isClipboardHandled() {
      return clipboardHandled;
  }

}
