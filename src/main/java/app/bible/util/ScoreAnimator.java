/*
 * Animates the coin counter in the toolbar and shows the signed change beside it.
 * animateScoreChange writes the new coin total to the profile right away, then counts the view up
 * or down. It saves the coins and hides the change only when the count finishes. Orientation is
 * locked while a counter runs.
 */
package app.bible.util;

import android.view.View;
import android.widget.TextView;

import com.jalvevio.biblejourney.activities.ReliappActivity;
import com.jalvevio.biblejourney.adapters.AnimatedCounter;
import com.jalvevio.biblejourney.adapters.CountdownController;

public class ScoreAnimator {

  private final TextView coinsView;
  private final TextView deltaView;
  private final ReliappActivity activity;
  private final UserSync userData;
  private AnimatedCounter animation;

  public ScoreAnimator(TextView coinsView, TextView deltaView, ReliappActivity activity) {
    this.coinsView = coinsView;
    this.deltaView = deltaView;
    this.activity = activity;
    userData = activity.getApplicationController().getSyncManager();
  }

  public void cancelAnimation() {
    if (animation != null) {
      animation.stop();
    }
  }

  public void pauseAnimation() {
    // Pausing is allowed only from RUNNING and resuming only from PAUSED, so stray calls leave a
    // stopped or finished counter alone.
    if (animation != null && animation.getState() == CountdownController.CountdownState.RUNNING) {
      animation.pause();
    }
  }

  public void resumeAnimation() {
    if (animation != null && animation.getState() == CountdownController.CountdownState.PAUSED) {
      animation.start();
    }
  }

  /**
   * The change label appears but is not hidden here; only the listener in animateScoreChange hides
   * it.
   */
  public void showDelta(int value) {
    // Positive values get "+" and others "-" with the absolute value, e.g. 20 gives "+20" and -5
    // gives "-5".
    String deltaText = (value > 0 ? "+" : "-") + Math.abs(value);
    deltaView.setText(deltaText);
    deltaView.setVisibility(View.VISIBLE);
  }

  public void animateScoreChange(int delta, int intervalMillis) {
    String deltaText = (delta > 0 ? "+" : "-") + Math.abs(delta);
    deltaView.setText(deltaText);

    // The profile holds the target total before the animation runs; with 50 coins and a delta of
    // 20 it becomes 70 at once, and the view counts from 50 to 70.
    long scoreFrom = userData.getProfile().getCoins();
    long scoreTo = scoreFrom + delta;
    userData.getProfile().setCoins(scoreTo);
    AnimatedCounter.CounterListener listener = new AnimatedCounter.CounterListener() {

      @Override
      public void onFinished(AnimatedCounter ac) {
        deltaView.setVisibility(View.GONE);
        // The coins are saved only when the count finishes, so a counter that never finishes
        // leaves the new total unsaved.
        userData.saveCoins();
        activity.getUiHelper().unlockOrientation();
      }
    };
    deltaView.setVisibility(View.VISIBLE);
    startAnimation(scoreFrom, scoreTo, intervalMillis, listener);
  }

  /**
   * Locks orientation for the count. The lock is released only by a listener that calls
   * unlockOrientation, as animateScoreChange's listener does.
   */
  public void startAnimation(long fromScore, long toScore, int intervalMillis, AnimatedCounter.CounterListener listener) {
    activity.getUiHelper().lockOrientationToDisplay();
    animation = new AnimatedCounter(coinsView, fromScore, toScore, intervalMillis);
    animation.setListener(listener);
    animation.restart();
  }
}
