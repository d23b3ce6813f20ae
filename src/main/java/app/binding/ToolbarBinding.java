/*
 * Binds the children of a toolbar layout, given its root view: the Toolbar itself, two coin texts,
 * a help icon, a progress bar and a title. There is no inflate; the other bindings call bind on
 * the view found at their toolbar id. bind checks six ids in a fixed order and throws with the
 * resource name of the first one missing.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.jalvevio.biblejourney.R;

public final class ToolbarBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView coinsText;

  @NonNull
  public final TextView coinsWinText;

  @NonNull
  public final ImageView helpIcon;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView titleText;

  private ToolbarBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar,
      @NonNull TextView coinsText, @NonNull TextView coinsWinText, @NonNull ImageView helpIcon,
      @NonNull ProgressBar progressBar, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.coinsText = coinsText;
    this.coinsWinText = coinsWinText;
    this.helpIcon = helpIcon;
    this.progressBar = progressBar;
    this.titleText = titleText;
  }

  /**
   * rootView is the toolbar layout's own root, which must be a LinearLayout for the cast in the
   * return to succeed.
   */
  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    // Track the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_coins;
      TextView coinsText = rootView.findViewById(id);
      if (coinsText == null) {
        break missingId;
      }

      id = R.id.toolbar_coins_win;
      TextView coinsWinText = rootView.findViewById(id);
      if (coinsWinText == null) {
        break missingId;
      }

      id = R.id.toolbar_help;
      ImageView helpIcon = rootView.findViewById(id);
      if (helpIcon == null) {
        break missingId;
      }

      id = R.id.toolbar_progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // Arguments follow the lookup order; a missing view never reaches this constructor.
      return new ToolbarBinding((LinearLayout) rootView, toolbar, coinsText, coinsWinText, helpIcon,
          progressBar, titleText);
    }
    // id still names the failing lookup, so the message names an id inside the toolbar, not the id
    // the including layout used.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
