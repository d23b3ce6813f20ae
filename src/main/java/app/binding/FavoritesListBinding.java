/*
 * Binds the favorites layout: an expandable list, an empty-state text and an included search bar.
 * bind finds each view by ID in turn, wraps the search bar's root in its own IndexSearchBinding,
 * and keeps all three with the LinearLayout root. inflate creates the tree from the layout
 * resource first and then calls bind. A missing view ends the lookup with an exception naming its
 * resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvevio.biblejourney.R;

public final class FavoritesListBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ExpandableListView favoritesList;

  @NonNull
  public final TextView noFavoritesText;

  @NonNull
  public final IndexSearchBinding searchBinding;

  private FavoritesListBinding(@NonNull LinearLayout rootView,
      @NonNull ExpandableListView favoritesList, @NonNull TextView noFavoritesText,
      @NonNull IndexSearchBinding searchBinding) {
    this.rootView = rootView;
    this.favoritesList = favoritesList;
    this.noFavoritesText = noFavoritesText;
    this.searchBinding = searchBinding;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FavoritesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added afterwards, so the parent's layout parameters
    // still apply and the flag alone decides attachment. A true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_favorites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavoritesListBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.activity_favorites_expandable_list;
      ExpandableListView favoritesList = rootView.findViewById(id);
      if (favoritesList == null) {
        break missingId;
      }

      id = R.id.activity_favorites_no_favorites;
      TextView noFavoritesText = rootView.findViewById(id);
      if (noFavoritesText == null) {
        break missingId;
      }

      // The search bar is fetched as a plain View because it is the root of a nested layout, which
      // IndexSearchBinding then binds on its own.
      id = R.id.favorites_search;
      View searchBinding = rootView.findViewById(id);
      if (searchBinding == null) {
        break missingId;
      }
      // Any failure inside the nested bind surfaces from this call rather than through the
      // missing-ID path below.
      IndexSearchBinding binding_favorites_search = IndexSearchBinding.bind(searchBinding);

      return new FavoritesListBinding((LinearLayout) rootView, favoritesList, noFavoritesText,
          binding_favorites_search);
    }
    // Reaching this line means a break fired, and id still holds the ID whose lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
