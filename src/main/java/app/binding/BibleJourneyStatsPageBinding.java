/*
 * Gives typed access to the stats page's list and value header, either after the layout is
 * inflated or for a tree that already exists. inflate creates the tree and delegates to bind. bind
 * looks up both views in turn and returns a binding holding them with the LinearLayout root, which
 * getRoot exposes.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvevio.biblejourney.R;

public final class BibleJourneyStatsPageBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView statsGrid;

  @NonNull
  public final TextView valueHeader;

  private BibleJourneyStatsPageBinding(@NonNull LinearLayout rootView, @NonNull ListView statsGrid,
      @NonNull TextView valueHeader) {
    this.rootView = rootView;
    this.statsGrid = statsGrid;
    this.valueHeader = valueHeader;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BibleJourneyStatsPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding the view afterwards lets the flag alone decide attachment
    // while the parent still supplies layout parameters. A true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_bible_journey_stats, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BibleJourneyStatsPageBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // Lookups run in a fixed order and stop at the first null, so if both views are missing only
      // the list's ID is reported.
      id = R.id.bible_journey_stats_grid;
      ListView statsGrid = rootView.findViewById(id);
      if (statsGrid == null) {
        break missingId;
      }

      id = R.id.bible_journey_stats_value_header;
      TextView valueHeader = rootView.findViewById(id);
      if (valueHeader == null) {
        break missingId;
      }

      // The LinearLayout cast comes after both lookups, so a root of the wrong type fails with
      // ClassCastException only once both children are found.
      return new BibleJourneyStatsPageBinding((LinearLayout) rootView, statsGrid, valueHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
