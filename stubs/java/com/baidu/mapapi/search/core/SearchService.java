// Stand-in for the Baidu Map SDK's search services (geocoding, POI and route search), which are online
// services of the map maker that cannot be reached here: every search answers, on the main thread as the
// SDK does, with a result whose error is NETWORK_ERROR.
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

public final class SearchService {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private SearchService() {
    }

    /** Marks the result as failed and hands it to the callback on the main thread. */
    public static <T extends SearchResult> boolean answerUnreachable(final T result, final Callback<T> callback) {
        result.error = SearchResult.ERRORNO.NETWORK_ERROR;
        if (callback == null) {
            return false;
        }
        post(() -> callback.deliver(result));
        return true;
    }

    /** Runs an answer on the main thread after the caller's work, as the SDK delivers its results. */
    public static void post(Runnable answer) {
        MAIN.post(answer);
    }

    public interface Callback<T> {
        void deliver(T result);
    }
}
