/*
 * Binds an existing TextInputLayout and its inner search text field; with no inflate method, the
 * caller supplies the view tree.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jalvevio.biblejourney.R;

public final class IndexSearchBinding {
  @NonNull
  private final TextInputLayout rootView;

  @NonNull
  public final TextInputEditText searchText;

  private IndexSearchBinding(@NonNull TextInputLayout rootView,
      @NonNull TextInputEditText searchText) {
    this.rootView = rootView;
    this.searchText = searchText;
  }

  /**
   * Returns the TextInputLayout passed to bind, not the inner text field.
   */
  @NonNull
  public TextInputLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IndexSearchBinding bind(@NonNull View rootView) {
    // Track the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.index_search_text;
      // The only required child; if it is absent, the error names index_search_text.
      TextInputEditText searchText = rootView.findViewById(id);
      if (searchText == null) {
        break missingId;
      }

      // The root itself must be a TextInputLayout, or this cast throws ClassCastException.
      return new IndexSearchBinding((TextInputLayout) rootView, searchText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
