package com.norvabex.sspsdk.feedback;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the SDK's most recent error lines in memory, newest last, for a feedback report.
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

    public synchronized List<String> getRecords() {
        return new ArrayList<>(lines);
    }
}
