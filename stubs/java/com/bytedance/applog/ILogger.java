/* Stand-in for the ByteDance AppLog ILogger (see AppLog.java): where AppLog writes its log lines. */
package com.bytedance.applog;

public interface ILogger {
    void log(String msg, Throwable t);
}
