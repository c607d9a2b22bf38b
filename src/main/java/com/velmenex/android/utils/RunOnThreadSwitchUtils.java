/*
 * A lazily created singleton that runs work off the main thread and delivers the result back on
 * it. The onSingleSwitchRun, onSwitchRun and onSwitchLoadingRun methods call CallBack.runOnThread
 * on an executor, then post onUiThread to a main-looper Handler with the returned ThreadData, or
 * null if it threw. onSingleSwitchRun uses a single-thread executor and drops requests while its
 * last task is still running. onRun and postDelayed only schedule a Runnable, with no result.
 */
package com.velmenex.android.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class RunOnThreadSwitchUtils {
    private static RunOnThreadSwitchUtils instance;
    /**
     * Bound to the main looper, so posted work runs on the UI thread whatever thread the caller is
     * on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService singleThread = Executors.newSingleThreadExecutor();//单一线程池
    private final ExecutorService thread = Executors.newCachedThreadPool();//大小无限制线程池
    private final ExecutorService es = Executors.newCachedThreadPool();
    /**
     * Holds the last task submitted by onSingleSwitchRun; it is used only to reject overlapping
     * requests.
     */
    private Future future;

    public static RunOnThreadSwitchUtils getInstance() {
        if (instance == null) {
            instance = new RunOnThreadSwitchUtils();
        }
        return instance;
    }

    private RunOnThreadSwitchUtils() {

    }

    public void onMainRun(Runnable runnable) {
        handler.post(runnable);
    }

    public void onSingleSwitchRun(CallBack cb) {
        // A busy task causes the new callback to be dropped, not queued: neither of its methods
        // runs. The future completes once the result is posted, so a new request can be accepted
        // before the previous onUiThread has run.
        if (future != null && !future.isDone()) {
            return;
        }
        future = singleThread.submit(new Runnable() {
            public void run() {
                ThreadData threadData;
                try {
                    threadData = cb.runOnThread();
                } catch (Exception e) {
                    e.printStackTrace();
                    threadData = null;
                }
                final ThreadData finalThreadData = threadData;
                handler.post(new Runnable() {
                    public void run() {
                        cb.onUiThread(finalThreadData);
                    }
                });
            }
        });
    }

    public void onSwitchRun(CallBack cb) {
        // No overlap check; each call runs concurrently on the cached pool.
        thread.submit(new Runnable() {
            public void run() {
                ThreadData threadData;
                try {
                    threadData = cb.runOnThread();
                } catch (Exception e) {
                    e.printStackTrace();
                    threadData = null;
                }
                final ThreadData finalThreadData = threadData;
                handler.post(new Runnable() {
                    public void run() {
                        cb.onUiThread(finalThreadData);
                    }
                });
            }
        });
    }

    public void onSwitchLoadingRun(CallBack cb) {
        // Same behavior and pool as onSwitchRun.
        thread.submit(new Runnable() {
            public void run() {
                ThreadData threadData;
                try {
                    threadData = cb.runOnThread();
                } catch (Exception e) {
                    e.printStackTrace();
                    threadData = null;
                }
                final ThreadData finalThreadData = threadData;
                handler.post(new Runnable() {
                    public void run() {
                        cb.onUiThread(finalThreadData);
                    }
                });
            }
        });
    }

    public void onRun(Runnable runnable) {
        // Fire-and-forget on a separate cached pool; nothing is posted back to the main thread.
        es.execute(runnable);
    }

    public interface CallBack {

        /**
         * Called on a worker thread; its return value, or null on exception, is what onUiThread
         * receives on the main thread.
         */
        public ThreadData runOnThread() throws Exception;

        public void onUiThread(ThreadData threadData);

    }

    public void postDelayed(Runnable runnable, long dealMillis) {
        // Delay in milliseconds; the runnable runs on the main thread.
        handler.postDelayed(runnable, dealMillis);
    }

    /**
     * Result carrier with defaults arg 0, msg null and obj null; the create factories set one
     * field or all three.
     */
    public static class ThreadData {
        public int arg = 0;
        public String msg = null;
        public Object obj;

        public ThreadData() {
        }

        private ThreadData(String msg) {
            this.msg = msg;
        }

        private ThreadData(Object obj) {
            this.obj = obj;
        }

        private ThreadData(int arg) {
            this.arg = arg;
        }

        private ThreadData(int arg, String msg, Object obj) {
            this.obj = obj;
            this.arg = arg;
            this.msg = msg;
        }

        public static ThreadData create(String msg) {
            return new ThreadData(msg);
        }

        /**
         * The overload is chosen by static type, so create("x") goes to create(String) and sets
         * msg, leaving obj null.
         */
        public static ThreadData create(Object obj) {
            return new ThreadData(obj);
        }

        public static ThreadData create(int arg) {
            return new ThreadData(arg);
        }

        public static ThreadData create(int arg, String msg, Object obj) {
            return new ThreadData(arg, msg, obj);
        }

        public int getArg() {
            return arg;
        }

        public void setArg(int arg) {
            this.arg = arg;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public Object getObj() {
            return obj;
        }

        public void setObj(Object obj) {
            this.obj = obj;
        }
    }
}
