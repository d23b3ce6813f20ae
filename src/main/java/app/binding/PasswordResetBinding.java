/*
 * Gives the password reset screen typed access to its error text, send button, and password and
 * token input layouts, all under a LinearLayout root. inflate creates the tree from the password
 * reset layout and passes it to bind. bind checks four ids in order and returns the binding, or
 * throws an exception naming the first missing one.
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

public final class PasswordResetBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView errorText;

    @NonNull
    public final Button sendButton;

    @NonNull
    public final TextInputLayout passwordField;

    @NonNull
    public final TextInputLayout tokenField;

    private PasswordResetBinding(@NonNull LinearLayout rootView, @NonNull TextView errorText,
        @NonNull Button sendButton, @NonNull TextInputLayout passwordField,
        @NonNull TextInputLayout tokenField) {
        this.rootView = rootView;
        this.errorText = errorText;
        this.sendButton = sendButton;
        this.passwordField = passwordField;
        this.tokenField = tokenField;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PasswordResetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PasswordResetBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params only. When attachToParent is true, the root is added by
        // addView, so parent must be non-null in that case.
        View root = inflater.inflate(R.layout.activity_password_reset, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PasswordResetBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before each lookup. For example, if the error text, send button and
        // password field exist but the token field does not, the break leaves id set to token_text
        // and the message names it.
        missingId: {
            id = R.id.password_reset_error_text;
            TextView errorText = rootView.findViewById(id);
            if (errorText == null) {
                break missingId;
            }
            id = R.id.password_reset_send_button;
            Button sendButton = rootView.findViewById(id);
            if (sendButton == null) {
                break missingId;
            }
            id = R.id.password_text;
            // The view under this id must be a TextInputLayout. Otherwise the typed findViewById
            // result throws ClassCastException before the null check runs.
            TextInputLayout passwordField = rootView.findViewById(id);
            if (passwordField == null) {
                break missingId;
            }
            id = R.id.token_text;
            TextInputLayout tokenField = rootView.findViewById(id);
            if (tokenField == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after all four lookups pass, so a wrong root
            // type shows up as ClassCastException at this point.
            return new PasswordResetBinding((LinearLayout) rootView, errorText, sendButton,
                    passwordField, tokenField);
        }
        // The message holds the package:id/name resource name of the id that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
