/*
 * Counts down a number of seconds in a TextView, fading each number out over one second, then
 * hides the view and notifies a listener. start and resume queue every tick up front on a Handler,
 * and pause and reset remove the queued ticks. The tick runnable shares remaining and state with
 * these methods. start only acts from STOPPED and resume only from PAUSED.
 */
package com.jalvevio.biblejourney.adapters;

import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

public class CountdownController {
    private Handler handler = new Handler();
    private TextView textView;
    /**
     * Each tick shows and decrements remaining while it is positive, and the tick after it reaches
     * 0 ends the countdown. Example: start with 3 shows 3, 2 and 1 at 0, 1 and 2 seconds, and
     * finishes at 3 seconds.
     */
    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            if (remaining > 0) {
                textView.setText("" + remaining);
                textView.startAnimation(animation);
                remaining--;
            }
            else {
                textView.setVisibility(View.GONE);
                // Stopped before the listener runs, so it may start the countdown again.
                state = CountdownState.STOPPED;
                if (listener != null) {
                    listener.onFinished(CountdownController.this);
                }
            }
        }
    };
    private Animation animation;
    private int startSeconds;
    private int remaining;
    public enum CountdownState {
        STOPPED, RUNNING, PAUSED,
    }
    private CountdownState state;

    public CountdownController(TextView textView, int seconds) {
        this.textView = textView;
        startSeconds = seconds;
        // Fades from full to no opacity over 1000 ms, matching the one-second spacing of the
        // ticks.
        animation = new AlphaAnimation(1, 0);
        animation.setDuration(1000);
        state = CountdownState.STOPPED;
    }

    public void reset() {
        handler.removeCallbacks(tickRunnable);
        textView.setText("");
        textView.setVisibility(View.GONE);
        state = CountdownState.STOPPED;
    }

    public int getRemaining() {
        return remaining;
    }

    public void pause() {
        handler.removeCallbacks(tickRunnable);
        state = CountdownState.PAUSED;
    }

    public void resume() {
        if (state == CountdownState.PAUSED) {
            handler.post(tickRunnable);
            // This queues remaining + 1 ticks in all, one second apart: one per remaining number
            // and one to finish.
            for (int i = 1; i <= remaining; i++) {
                handler.postDelayed(tickRunnable, i * 1000);
            }
            state = CountdownState.RUNNING;
        }
    }

    public void setListener(OnFinishedListener listener) {
        this.listener = listener;
    }

    public interface OnFinishedListener {
        void onFinished(CountdownController countdownController);
    }

    private OnFinishedListener listener;

    public void start() {
        if (state != CountdownState.STOPPED) {
            return;
        }
        handler.removeCallbacks(tickRunnable);
        textView.setText("" + startSeconds);
        textView.setVisibility(View.VISIBLE);
        remaining = startSeconds;
        handler.post(tickRunnable);
        for (int i = 1; i <= startSeconds; i++) {
            handler.postDelayed(tickRunnable, i * 1000);
        }
        state = CountdownState.RUNNING;
    }
}
