package com.jalvevio.biblejourney.adapters;

import android.os.Handler;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.jalvevio.biblejourney.adapters.CountdownController.CountdownState;

/**
 * This counter animates counting from a start to an end value, one step per interval in milliseconds. The counter can
 * also be 
 * <ul>
 * <li>paused</li>
 * <li>resumed</li>
 * <li>stopped</li>
 * <li>restarted</li>
 * </ul>
 * The {@code CounterListener} will be invoked when the counting comes to an end.
 * The delta value may be negative to create a countdown.
 * @see CountdownController
 */
public class AnimatedCounter {
    /**
     * This listener provides a callback to the holding object.
     */
    public interface CounterListener {
        /**
         * The method will be called when the counting has reached the end value.
         * @param counter reference to the caller sending this event.
         */
        public void onFinished(AnimatedCounter counter);
    }

    private CountdownState state;
    private AnimatedCounter.CounterListener listener;
    /**
     * The text view will be updated with a new number for each interval step.
     */
    private TextView textView;
    /**
     * Start and end value of the counting
     */
    private long startCount, endCount;
    /**
     * The currently shown number
     */
    private long currentValue;

    /**
     * Schedules the counting steps.
     */
    private Handler handler = new Handler();
    /**
     * Animation started on each count step of the counter text view
     */
    private Animation animation;
    private int delta;
    private int intervalMs;

    /**
     * Counts by 1 towards {@code endCount}.
     * @param textView associated with the counter
     * @param startCount of the count listener
     * @param endCount of the count listener
     * @param intervalMs of the count listener
     * @see AnimatedCounter#AnimatedCounter(TextView, long, long, int, int)
     */
    public AnimatedCounter(TextView textView, long startCount, long endCount, int intervalMs) {
        // The direction follows the bounds. Equal bounds give -1, and 0 % -1 passes the
        // divisibility check.
        this(textView, startCount, endCount, intervalMs, startCount < endCount ? 1 : -1);
    }

    /**
     * Counts from {@code startCount} to {@code endCount} in steps of {@code delta}.
     * @param textView associated with the counter
     * @param startCount of the count listener
     * @param endCount of the count listener
     * @param intervalMs of the count listener
     * @param delta value added on each step
     * @throws IllegalArgumentException if {@code (endCount - startCount) % delta != 0}
     */
    public AnimatedCounter(TextView textView, long startCount, long endCount, int intervalMs, int delta) {
        this.textView = textView;
        this.startCount = startCount;
        this.endCount = endCount;
        this.intervalMs = intervalMs;
        this.delta = delta;
        // Start and end alpha are both 1, so the text stays fully visible; the animation only
        // spans one interval.
        this.animation = new AlphaAnimation(1f, 1f);
        this.animation.setDuration(intervalMs);
        this.state = CountdownState.STOPPED;
        // The end value must be reachable with the given delta
        if (!((endCount - startCount) % delta == 0)) {
            // For example, 0 to 10 with delta 3 leaves remainder 1 and throws, while delta 2
            // passes. A delta of 0 fails earlier, with an ArithmeticException from the modulo.
            throw new IllegalArgumentException("(endCount - startCount) must be divisible by delta value");
        }
    }

    /**
     * Each run shows currentValue and then steps it. The run that finds the end already reached
     * reports completion, so counting 3 to 0 takes four runs showing 3, 2, 1 and 0.
     */
    private final Runnable resumeRunnable = new Runnable() {
        @Override
        public void run() {
            // Show the current value
            textView.setText(String.valueOf(currentValue));
            if ((delta > 0 && currentValue < endCount) || (delta < 0 && currentValue > endCount)) {
                // Animation duration is intervalMs
                textView.startAnimation(animation);
                currentValue += delta;
            } else {
                // Stopped before the listener runs, so it may restart the counter.
                state = CountdownState.STOPPED;
                if (listener != null) {
                    listener.onFinished(AnimatedCounter.this);
                }
            }
        }
    };

    /**
     * Cancels the pending counting steps. The current state will be {@link CountdownState#STOPPED}.
     */
    public void stop() {
        // All steps are queued up front, so this removes every pending one at once.
        handler.removeCallbacks(resumeRunnable);
        this.state = CountdownState.STOPPED;
    }

    /**
     * The current state of the counter.
     * @see CountdownState
     */
    public CountdownState getState() {
        return state;
    }

    /**
     * Pausing keeps currentValue, so start() continues from the value reached.
     */
    public void pause() {
        handler.removeCallbacks(resumeRunnable);
        this.state = CountdownState.PAUSED;
    }

    /**
     * Schedules the remaining steps from the current value to the end value.
     */
    public void start() {
        // Prevent repeated execution
        if (state != CountdownState.RUNNING) {
            // Show the current state right now and not after the first interval
            this.handler.post(resumeRunnable);
            // One delayed run per remaining step of delta. From 5 to 0 that means runs at 1 to 5
            // intervals after the immediate one. currentValue is 0 until restart() sets it to
            // startCount.
            for (int i = 1; i <= Math.abs((endCount - currentValue) / delta); i++) {
                handler.postDelayed(resumeRunnable, i * intervalMs);
            }
            this.state = CountdownState.RUNNING;
        }
    }

    /**
     * Sets the listener that is notified when the counting ends. This method may be called before starting the
     * counting.
     */
    public void setListener(CounterListener listener) {
        this.listener = listener;
    }

    /**
     * Counts again from the start value; only possible for state {@link CountdownState#STOPPED}.
     */
    public void restart() {
        // A running or paused counter must be stopped first; otherwise this call does nothing.
        if (state != CountdownState.STOPPED) {
            return;
        }
        // Clears leftover steps before queueing new ones, so two sequences never interleave.
        handler.removeCallbacks(resumeRunnable);
        // Shows the start value at once, before the first posted run.
        textView.setText(String.valueOf(startCount));
        currentValue = startCount;
        this.handler.post(resumeRunnable);
        for (int i = 1; i <= Math.abs((endCount - startCount) / delta); i++) {
            handler.postDelayed(resumeRunnable, i * intervalMs);
        }
        this.state = CountdownState.RUNNING;
    }
}
