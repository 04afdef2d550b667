package com.norvabex.sspsdk.feedback;

import com.norvabex.sspsdk.constant.AdEvent;
import com.norvabex.sspsdk.constant.ReportKey;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Keeps the SDK's most recent error lines and ad events in memory, newest last, for a feedback
 * report.
 */
public final class FeedbackReporter {

    private static final int MAX_LINES = 50;
    private static final FeedbackReporter INSTANCE = new FeedbackReporter();

    private final ArrayDeque<String> lines = new ArrayDeque<>();

    public static FeedbackReporter getInstance() {
        return INSTANCE;
    }

    public synchronized void record(String line) {
        if (lines.size() == MAX_LINES) {
            lines.removeFirst();
        }
        lines.addLast(System.currentTimeMillis() + " " + line);
    }

    public void report(String requestId, String identifier, AdEvent event, Map<ReportKey, Object> params) {
        record("event " + event + " request " + requestId + " ad " + identifier + (params == null ? "" : " " + params));
    }

    public synchronized List<String> getRecords() {
        return new ArrayList<>(lines);
    }
}
