/*
 * Binds the index content page: four navigation buttons for stepping by book or passage, an
 * included search bar and the verse list. inflate creates the tree and calls bind. bind checks
 * each view in a set order, binds the search bar through IndexSearchBinding, and builds one holder
 * with final fields. getRoot returns the LinearLayout root for display. The first missing view
 * stops binding with a NullPointerException that names its ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvevio.biblejourney.R;

public final class IndexContentBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button nextBookButton;

  @NonNull
  public final Button nextPassageButton;

  @NonNull
  public final Button previousBookButton;

  @NonNull
  public final Button previousPassageButton;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final IndexSearchBinding searchBinding;

  @NonNull
  public final ListView verseList;

  private IndexContentBinding(@NonNull LinearLayout rootView, @NonNull Button nextBookButton,
      @NonNull Button nextPassageButton, @NonNull Button previousBookButton,
      @NonNull Button previousPassageButton, @NonNull LinearLayout contentLayout,
      @NonNull IndexSearchBinding searchBinding, @NonNull ListView verseList) {
    this.rootView = rootView;
    this.nextBookButton = nextBookButton;
    this.nextPassageButton = nextPassageButton;
    this.previousBookButton = previousBookButton;
    this.previousPassageButton = previousPassageButton;
    this.contentLayout = contentLayout;
    this.searchBinding = searchBinding;
    this.verseList = verseList;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IndexContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and then added by hand, so a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_index_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IndexContentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // Order matters for error reporting: the buttons are checked before the search bar and list,
      // so a layout missing several views reports the earliest one in this sequence.
      id = R.id.fragmentIndexContentNextBook;
      Button nextBookButton = rootView.findViewById(id);
      if (nextBookButton == null) {
        break missingId;
      }

      id = R.id.fragmentIndexContentNextPassage;
      Button nextPassageButton = rootView.findViewById(id);
      if (nextPassageButton == null) {
        break missingId;
      }

      id = R.id.fragmentIndexContentPreviousBook;
      Button previousBookButton = rootView.findViewById(id);
      if (previousBookButton == null) {
        break missingId;
      }

      id = R.id.fragmentIndexContentPreviousPassage;
      Button previousPassageButton = rootView.findViewById(id);
      if (previousPassageButton == null) {
        break missingId;
      }

      // contentLayout is the root itself, not a child, so it needs no null check, and the
      // contentLayout field and getRoot return the same object.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.index_content_search;
      View searchBinding = rootView.findViewById(id);
      if (searchBinding == null) {
        break missingId;
      }
      // The nested binding is built before the verse list is checked, so it runs even when the
      // list later turns out to be missing.
      IndexSearchBinding binding_index_content_search = IndexSearchBinding.bind(searchBinding);

      id = R.id.verseList;
      ListView verseList = rootView.findViewById(id);
      if (verseList == null) {
        break missingId;
      }

      return new IndexContentBinding((LinearLayout) rootView, nextBookButton, nextPassageButton,
          previousBookButton, previousPassageButton, contentLayout, binding_index_content_search,
          verseList);
    }
    // Reaching this line means a break fired, and id still holds the ID whose lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
