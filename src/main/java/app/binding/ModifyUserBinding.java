/*
 * Binds the modify-user layout, whose root is a LinearLayout, to typed references for its submit
 * button and username field. inflate creates the tree and passes it to bind. bind looks up both
 * ids and throws, naming the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputLayout;
import com.jalvevio.biblejourney.R;

public final class ModifyUserBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button submitButton;

    @NonNull
    public final TextInputLayout usernameField;

    private ModifyUserBinding(@NonNull LinearLayout rootView, @NonNull Button submitButton,
        @NonNull TextInputLayout usernameField) {
        this.rootView = rootView;
        this.submitButton = submitButton;
        this.usernameField = usernameField;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ModifyUserBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ModifyUserBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the root itself. With attachToParent true, addView is called
        // on parent, which must then be non-null.
        View root = inflater.inflate(R.layout.activity_modify_user, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ModifyUserBinding bind(@NonNull View rootView) {
        int id;
        // The submit button is looked up first, so if both views are absent only
        // modify_user_submit_button appears in the message.
        missingId: {
            id = R.id.modify_user_submit_button;
            Button submitButton = rootView.findViewById(id);
            if (submitButton == null) {
                break missingId;
            }
            id = R.id.modify_username_field;
            TextInputLayout usernameField = rootView.findViewById(id);
            if (usernameField == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after both views are found. A root of another
            // type throws ClassCastException here, not the missing-view error.
            return new ModifyUserBinding((LinearLayout) rootView, submitButton, usernameField);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
