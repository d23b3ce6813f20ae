/*
 * Binds the password reset email screen: an email input, a send button and an error text. Either
 * inflate overload builds the tree, the one-argument form with no parent, and passes it to bind.
 * bind looks up the three views in order and returns them with the LinearLayout root. getRoot
 * exposes that root for display.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputLayout;
import com.jalvevio.biblejourney.R;

public final class SendPasswordResetEmailBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputLayout emailText;

  @NonNull
  public final Button sendResetButton;

  @NonNull
  public final TextView resetErrorText;

  private SendPasswordResetEmailBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputLayout emailText, @NonNull Button sendResetButton,
      @NonNull TextView resetErrorText) {
    this.rootView = rootView;
    this.emailText = emailText;
    this.sendResetButton = sendResetButton;
    this.resetErrorText = resetErrorText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SendPasswordResetEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SendPasswordResetEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and then added by hand, so a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_send_password_reset_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SendPasswordResetEmailBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // emailText holds the TextInputLayout wrapper, not the editable field inside it.
      id = R.id.email_text;
      TextInputLayout emailText = rootView.findViewById(id);
      if (emailText == null) {
        break missingId;
      }

      id = R.id.send_password_reset_email_button;
      Button sendResetButton = rootView.findViewById(id);
      if (sendResetButton == null) {
        break missingId;
      }

      // The error text is required like the others, so a layout lacking it fails binding even
      // though the input and button were found.
      id = R.id.send_password_reset_email_error_text;
      TextView resetErrorText = rootView.findViewById(id);
      if (resetErrorText == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all three lookups succeed, so a wrong root type
      // throws ClassCastException here.
      return new SendPasswordResetEmailBinding((LinearLayout) rootView, emailText, sendResetButton,
          resetErrorText);
    }
    // A missing view ends with a NullPointerException whose message appends the full resource name
    // of the last ID tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
