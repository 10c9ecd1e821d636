package com.pelridex.sdk.ad.b;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * Counts down on the handler's thread. It calls onTick with the remaining milliseconds about once
 * per countDownInterval and calls onFinish once the deadline passes.
 */
public abstract class CountdownTimer {
    /**
     * 毫秒为单位存在未来的计数器，即总的倒计时时间
     */
    public final long millisInFuture;

    /**
     * 计数过程中每一次的时间间隔
     */
    public final long countDownInterval;

    /**
     * This is an absolute deadline on the elapsedRealtime clock, so wall-clock changes do not
     * shift it. resume() rebuilds it so paused time is not counted.
     */
    public long stopTimeInFuture;

    /**
     * boolean representing if the timer was cancelled
     */
    public boolean cancelled = false;

    /**
     * boolean representing if the timer is paused
     * 是否暂停
     */
    public boolean paused = false;

    /**
     * 记录用户暂停的时候所对应毫秒数
     */
    public long millisRemaining;

    /**
     * 时间间隔为1000毫秒，即1秒
     *
     * @param millisInFuture 毫秒数
     */
    public CountdownTimer(long millisInFuture) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = 1000;
    }

    /**
     * Callback fired on regular interval.
     *
     * @param millisUntilFinished The amount of time until finished.
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * Callback fired when the time is up.
     */
    public abstract void onFinish();

    /**
     * 取消倒计时
     */
    public final void cancel() {
        handler.removeMessages(MSG);
        cancelled = true;
    }

    public final synchronized CountdownTimer start() {
        // A zero or negative duration calls onFinish right away on the caller's thread. No message
        // is posted and the flags stay unchanged.
        if (millisInFuture <= 0) {
            onFinish();
            return this;
        }
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;

        handler.sendMessage(handler.obtainMessage(MSG));
        cancelled = false;
        paused = false;
        return this;
    }

    /**
     * Pauses the CountDownTimer, calling resume will continue from the pause point
     *
     * @return The amount of time until the finish when the timer was paused
     */
    public final long pause() {
        // Any message already queued is not removed here. It still arrives, but handleMessage
        // drops it while paused is true.
        millisRemaining = stopTimeInFuture - SystemClock.elapsedRealtime();
        paused = true;
        return millisRemaining;
    }

    /**
     * Will resume the timer if it was paused
     *
     * @return The amount of time that was remaining when it resumed
     */
    public final long resume() {
        // For example, if 4000 ms were left at pause, the new deadline is now + 4000 ms, whatever
        // the pause lasted.
        stopTimeInFuture = millisRemaining + SystemClock.elapsedRealtime();
        paused = false;
        handler.sendMessage(handler.obtainMessage(MSG));
        return millisRemaining;
    }

    private static final int MSG = 1;

    // handles counting down
    public Handler handler = new Handler() {

        @Override
        public final void handleMessage(Message msg) {

            // This takes the same lock as start(), so a restart cannot change the deadline halfway
            // through a tick.
            synchronized (CountdownTimer.this) {
                if (!paused) {
                    final long millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime();

                    if (millisLeft <= 0) {
                        onFinish();
                    } else if (millisLeft < countDownInterval) {
                        // For the last partial interval, wait exactly the time left so onFinish
                        // fires at the deadline rather than up to one interval late.
                        sendMessageDelayed(obtainMessage(MSG), millisLeft);
                    } else {
                        long lastTickStart = SystemClock.elapsedRealtime();
                        onTick(millisLeft);
                        // skip intervals already used up by onTick
                        long delay = lastTickStart + countDownInterval - SystemClock.elapsedRealtime();
                        while (delay < 0) delay += countDownInterval;
                        // onTick may call cancel(), which clears the queue before this point. The
                        // flag stops the timer from posting itself again.
                        if (!cancelled) {
                            sendMessageDelayed(obtainMessage(MSG), delay);
                        }
                    }
                }
            }
        }
    };
}
