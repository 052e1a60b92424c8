/*
 * Countdown display built on DigitalView. startTimer cancels any running CountDownTimer, resets
 * the texts to green, and counts down in one-second ticks, writing mm:ss into the left and right
 * texts while the separator pulses. Ticks within the last ten seconds turn all three texts red;
 * onFinish shows 00:00 and calls the listener. stopTimer cancels the timer and stops the pulse.
 */
package com.norretor.apps.iq_test.iqtest.views;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.norretor.apps.iq_test.R;

public class TimerView extends DigitalView {
    /**
     * Milliseconds before the remaining time is turned red
     */
    private static final long TURN_RED_MILLIS_BEFORE_FINISH = 10000;

    private static final long TICK_DURATION = 1000; // in milliseconds
    /**
     * Counts onTick calls since the last startTimer, which resets it to zero; onFinish does not
     * add to it.
     */
    private long secondsElapsed;
    private CountDownTimer timer;
    private OnTimerExpiredListener onTimerExpiredListener;

    public TimerView(Context context) {
        super(context);
    }

    public TimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        getMiddleText().clearAnimation();
    }

    public void startTimer(final long milliseconds, OnTimerExpiredListener listener) {
        // Cancelling first keeps an earlier CountDownTimer from writing into the same texts after
        // a restart.
        stopTimer();
        secondsElapsed = 0;
        this.onTimerExpiredListener = listener;

        timer = new CountDownTimer(milliseconds, TICK_DURATION) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (millisUntilFinished <= TURN_RED_MILLIS_BEFORE_FINISH) {
                    getLeftText().setTextColor(ContextCompat.getColor(getContext(), R.color.timer_red));
                    getMiddleText().setTextColor(ContextCompat.getColor(getContext(), R.color.timer_red));
                    getRightText().setTextColor(ContextCompat.getColor(getContext(), R.color.timer_red));
                }
                secondsElapsed++;
                // Integer division truncates: 75400 ms left gives 75 seconds, so sec is 15 and min
                // is 1, shown as 01:15.
                long secondsLeft = millisUntilFinished / 1000;

                long sec = secondsLeft % 60;
                long min = secondsLeft / 60;

                getRightText().setText(String.format("%02d", sec));
                getLeftText().setText(String.format("%02d", min));
            }

            @Override
            public void onFinish() {
                getRightText().setText(String.format("%02d", 0));
                getLeftText().setText(String.format("%02d", 0));

                onTimerExpiredListener.onTimerExpired();
            }
        };

        /*
         * Reset to green and start timer
         */
        getLeftText().setTextColor(ContextCompat.getColor(getContext(), R.color.timer_green));
        getMiddleText().setTextColor(ContextCompat.getColor(getContext(), R.color.timer_green));
        getRightText().setTextColor(ContextCompat.getColor(getContext(), R.color.timer_green));

        timer.start();

        /*
         * Start blinking animation
         */
        Animation animPulse = AnimationUtils.loadAnimation(getContext(),
                R.anim.alpha_pulse);
        // The pulse keeps running until stopTimer clears it; onFinish does not stop it.
        getMiddleText().startAnimation(animPulse);

    }

    /**
     * Represents the number of seconds the timer has counted until it has finished
     *
     * @return seconds elapsed
     */
    public long getSecondsElapsed() {
        return secondsElapsed;
    }

    /**
     * Interface to allow {@code Activity} to get timer expired event
     */
    public interface OnTimerExpiredListener {
        void onTimerExpired();
    }
}
