/*
 * Binds the activity_create_account layout: an email field, error and info texts, a submit button
 * and an included credentials section under a LinearLayout root. The inflate overloads inflate
 * detached and call bind, which looks up the five ids in order and throws naming the first one
 * absent. The credentials section is wrapped by UserCredentialsBinding, so its children are
 * reached through userCredentials.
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

public final class CreateAccountBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * A TextInputLayout wrapper; the editable text inside it is reached through this view and is
     * not bound separately here.
     */
    @NonNull
    public final TextInputLayout emailField;

    @NonNull
    public final TextView errorText;

    @NonNull
    public final TextView infoText;

    @NonNull
    public final Button submitButton;

    @NonNull
    public final UserCredentialsBinding userCredentials;

    private CreateAccountBinding(@NonNull LinearLayout rootView,
        @NonNull TextInputLayout emailField, @NonNull TextView errorText, @NonNull TextView infoText,
        @NonNull Button submitButton, @NonNull UserCredentialsBinding userCredentials) {
        this.rootView = rootView;
        this.emailField = emailField;
        this.errorText = errorText;
        this.infoText = infoText;
        this.submitButton = submitButton;
        this.userCredentials = userCredentials;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CreateAccountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CreateAccountBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent true with a null parent fails at addView; the inflate call itself never
        // attaches, so bind gets the layout root.
        View root = inflater.inflate(R.layout.activity_create_account, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CreateAccountBinding bind(@NonNull View rootView) {
        // Holds the id being looked up so the error can name the view that was missing.
        int id;
        missingId: {
            id = R.id.create_account_email_field;
            TextInputLayout emailField = rootView.findViewById(id);
            if (emailField == null) {
                break missingId;
            }
            id = R.id.create_account_error_text;
            TextView errorText = rootView.findViewById(id);
            if (errorText == null) {
                break missingId;
            }
            id = R.id.create_account_info_text;
            TextView infoText = rootView.findViewById(id);
            if (infoText == null) {
                break missingId;
            }
            id = R.id.create_account_submit_button;
            Button submitButton = rootView.findViewById(id);
            if (submitButton == null) {
                break missingId;
            }
            id = R.id.layout_user_credentials;
            View layoutUserCredentials = rootView.findViewById(id);
            if (layoutUserCredentials == null) {
                break missingId;
            }
            // Checks inside the credentials section are delegated to UserCredentialsBinding.bind,
            // after all four direct views were found.
            UserCredentialsBinding userCredentials = UserCredentialsBinding.bind(layoutUserCredentials);

            // Throws ClassCastException if the root is not a LinearLayout.
            return new CreateAccountBinding((LinearLayout) rootView, emailField, errorText,
                    infoText, submitButton, userCredentials);
        }
        // id still names the lookup that broke out, for example create_account_info_text if only
        // that view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
