// Stand-in for RxVolley (com.kymjs.rxvolley, not served by any registry): the retry policy type a request takes.
package com.kymjs.rxvolley.http;

public interface RetryPolicy {
    /** Time out of one attempt, in milliseconds. */
    int getCurrentTimeout();

    /** Attempts after the first one. */
    int getMaxRetries();

    /** Factor the time out grows by from one attempt to the next. */
    float getBackoffMultiplier();
}
