package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.google.android.material.textfield.TextInputLayout;
import com.jalvevio.biblejourney.R;

/**
 * Holds the two text fields of the user-credentials view. There is no inflate or getRoot, so the
 * view must be inflated elsewhere and passed to bind.
 */
public final class UserCredentialsBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputLayout passwordField;

  @NonNull
  public final TextInputLayout usernameField;

  private UserCredentialsBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputLayout passwordField, @NonNull TextInputLayout usernameField) {
    this.rootView = rootView;
    this.passwordField = passwordField;
    this.usernameField = usernameField;
  }

  /**
   * The password field is looked up first, so if both fields are missing only its id is named. The
   * root must be a LinearLayout.
   */
  @NonNull
  public static UserCredentialsBinding bind(@NonNull View rootView) {
    // Track the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.create_account_password_field;
      TextInputLayout passwordField = rootView.findViewById(id);
      if (passwordField == null) {
        break missingId;
      }

      id = R.id.create_account_username_field;
      TextInputLayout usernameField = rootView.findViewById(id);
      if (usernameField == null) {
        break missingId;
      }

      return new UserCredentialsBinding((LinearLayout) rootView, passwordField, usernameField);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
