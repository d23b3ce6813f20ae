/*
 * Wraps the overview page's layout so callers reach its book grid through a typed field instead of
 * repeated lookups. inflate builds the view tree from the layout resource and hands the root to
 * bind. bind finds the grid, checks that it exists and stores it next to the root. getRoot returns
 * that root for placing on screen.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvevio.biblejourney.R;
import com.jalvevio.biblejourney.activities.AutoGridLayout;

public final class BibleJourneyOverviewPageBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AutoGridLayout bookGrid;

  private BibleJourneyOverviewPageBinding(@NonNull RelativeLayout rootView,
      @NonNull AutoGridLayout bookGrid) {
    this.rootView = rootView;
    this.bookGrid = bookGrid;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BibleJourneyOverviewPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout parameters. Attaching is
    // done separately, so a false flag leaves the view detached. A true flag needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_bible_journey_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BibleJourneyOverviewPageBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.bible_journey_overview_book_grid;
      AutoGridLayout bookGrid = rootView.findViewById(id);
      if (bookGrid == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so binding a tree with any other root type throws
      // ClassCastException.
      return new BibleJourneyOverviewPageBinding((RelativeLayout) rootView, bookGrid);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
