// Stand-in for the Klevin ad SDK (com.tencent.klevin), which cannot be had: the outcome of a log upload, logged.
package com.tencent.klevin.b.report;

import android.util.Log;

final class LogReportCallback {
    void onResult(boolean sent, int items) {
        Log.d("KLEVINSDK_FullLink", (sent ? "uploaded " : "upload failed for ") + items + " items");
    }
}
