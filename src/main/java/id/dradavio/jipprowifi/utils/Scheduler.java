/*
 * Calls a listener repeatedly on the thread that created the Scheduler. startTimer schedules the
 * first call after 5000 ms, and each run then reposts itself every mInterval ms until stopTimer
 * removes it. For example, with an interval of 1000 the listener runs at 5 s, 6 s, 7 s and so on.
 */
package id.dradavio.jipprowifi.utils;

import android.os.Handler;

public class Scheduler {
    private static final int DELAY = 5000; // 5 second

    private OnScheduleTimeListener mListener;

    private Handler mHandler;
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // mListener must be set before the first tick, or this throws NullPointerException.
            mListener.onScheduleTime();
            mHandler.postDelayed(mRunnable, mInterval);
        }
    };

    private boolean mIsTimerRunning;
    private int mInterval;

    public Scheduler(int interval) {
        mInterval = interval;
        // Build this on a thread with a Looper, such as the main thread, since the no-argument
        // Handler binds to the creating thread's Looper.
        mHandler = new Handler();
    }

    public void setOnScheduleTimeListener(OnScheduleTimeListener listener) {
        mListener = listener;
    }

    public void startTimer() {
        mIsTimerRunning = true;
        mHandler.postDelayed(mRunnable, DELAY);
    }

    public void stopTimer() {
        mIsTimerRunning = false;
        mHandler.removeCallbacks(mRunnable);
    }

    public boolean isTimerRunning() {
        return mIsTimerRunning;
    }

    public interface OnScheduleTimeListener {
        public void onScheduleTime();
    }
}
