/*
 * Binds the index selector page: a grid and an included search bar inside a LinearLayout root.
 * inflate builds the tree and passes the root to bind. bind reuses the root as contentLayout,
 * checks the grid and the search bar, binds the search bar through IndexSearchBinding and returns
 * the holder. getRoot gives back the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvevio.biblejourney.R;
import com.jalvevio.biblejourney.activities.AutoGridLayout;

public final class IndexSelectorBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final AutoGridLayout indexSelectorList;

  @NonNull
  public final IndexSearchBinding searchBinding;

  private IndexSelectorBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull AutoGridLayout indexSelectorList,
      @NonNull IndexSearchBinding searchBinding) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.indexSelectorList = indexSelectorList;
    this.searchBinding = searchBinding;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IndexSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent needs a non-null parent, because the view is added by hand after being
    // inflated unattached.
    View root = inflater.inflate(R.layout.fragment_index_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IndexSelectorBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // The cast happens before any lookup, so a root of another type throws ClassCastException
      // even if every child exists. contentLayout and rootView end up as the same object.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.index_selector_list;
      AutoGridLayout indexSelectorList = rootView.findViewById(id);
      if (indexSelectorList == null) {
        break missingId;
      }

      id = R.id.index_selector_search;
      // The search bar's root is taken as a plain View and passed to the nested binding, which is
      // built only after the grid has been found.
      View searchBinding = rootView.findViewById(id);
      if (searchBinding == null) {
        break missingId;
      }
      IndexSearchBinding binding_index_selector_search = IndexSearchBinding.bind(searchBinding);

      return new IndexSelectorBinding((LinearLayout) rootView, contentLayout, indexSelectorList,
          binding_index_selector_search);
    }
    // Reaching this line means a break fired, and id still holds the ID whose lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
