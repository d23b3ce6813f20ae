/*
 * Holds the collapse-all and expand-all buttons found under an existing view. Only bind is
 * offered, so the caller must already have the layout inflated. The root is stored, but no
 * accessor here returns it.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.jalvevio.biblejourney.R;

public final class HistoryCollapseBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton collapseAllButton;

  @NonNull
  public final ImageButton expandAllButton;

  private HistoryCollapseBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton collapseAllButton, @NonNull ImageButton expandAllButton) {
    this.rootView = rootView;
    this.collapseAllButton = collapseAllButton;
    this.expandAllButton = expandAllButton;
  }

  @NonNull
  public static HistoryCollapseBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // If the collapse button is missing, the expand button is never looked up, and the thrown
      // message names only the collapse button's ID.
      id = R.id.bible_journey_history_collapse_all;
      ImageButton collapseAllButton = rootView.findViewById(id);
      if (collapseAllButton == null) {
        break missingId;
      }

      id = R.id.bible_journey_history_expand_all;
      ImageButton expandAllButton = rootView.findViewById(id);
      if (expandAllButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout or the cast throws ClassCastException.
      return new HistoryCollapseBinding((LinearLayout) rootView, collapseAllButton,
          expandAllButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
