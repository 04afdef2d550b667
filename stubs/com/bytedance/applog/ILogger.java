// Stand-in for the ByteDance AppLog SDK (com.bytedance.applog, not served): receives the SDK's log lines.
package com.bytedance.applog;

public interface ILogger {
    void log(String msg, Throwable t);
}
