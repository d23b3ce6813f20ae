/*
 * Wraps the login layout's views in one object under a DrawerLayout root, with the user
 * credentials container exposed as its own nested binding. inflate creates the tree and passes it
 * to bind. bind first casts the root, then checks the credentials container, the login button,
 * three text views and the sign-in button, in that order. The first id not found stops the search
 * and surfaces as a NullPointerException carrying that id's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.common.SignInButton;
import com.jalvevio.biblejourney.R;

/**
 * Holds references to the login screen's views. userCredentials wraps the container with id
 * layout_user_credentials, which CreateAccountBinding binds the same way.
 */
public final class LoginBinding {
    /**
     * Returned by getRoot; it is the same object as drawerLayout.
     */
    @NonNull
    private final DrawerLayout rootView;

    @NonNull
    public final DrawerLayout drawerLayout;

    @NonNull
    public final UserCredentialsBinding userCredentials;

    @NonNull
    public final Button loginButton;

    @NonNull
    public final TextView createAccountText;

    @NonNull
    public final TextView forgotPasswordText;

    @NonNull
    public final TextView invalidCredentialsText;

    @NonNull
    public final SignInButton signInButton;

    private LoginBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout drawerLayout,
        @NonNull UserCredentialsBinding userCredentials, @NonNull Button loginButton,
        @NonNull TextView createAccountText, @NonNull TextView forgotPasswordText,
        @NonNull TextView invalidCredentialsText, @NonNull SignInButton signInButton) {
        this.rootView = rootView;
        this.drawerLayout = drawerLayout;
        this.userCredentials = userCredentials;
        this.loginButton = loginButton;
        this.createAccountText = createAccountText;
        this.forgotPasswordText = forgotPasswordText;
        this.invalidCredentialsText = invalidCredentialsText;
        this.signInButton = signInButton;
    }

    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoginBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated detached, with parent used only for layout params. attachToParent
        // then adds it through addView, which needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoginBinding bind(@NonNull View rootView) {
        // The cast runs before any lookup. A root of another type therefore throws
        // ClassCastException before any missing view is checked, unlike FavoritesBinding, which
        // casts only after its first lookup succeeds.
        DrawerLayout drawerLayout = (DrawerLayout) rootView;
        int id;
        // Every lookup below sets id first, so a break out of this block leaves id naming the view
        // that was not found.
        missingId: {
            id = R.id.layout_user_credentials;
            View layoutUserCredentials = rootView.findViewById(id);
            if (layoutUserCredentials == null) {
                break missingId;
            }
            // The container view, not the screen root, is passed to UserCredentialsBinding.bind.
            UserCredentialsBinding userCredentials = UserCredentialsBinding.bind(layoutUserCredentials);
            // The nested credentials binding already exists at this point. If a later view such as
            // the login button is missing, bind still throws and no LoginBinding is returned.
            id = R.id.login_button;
            Button loginButton = rootView.findViewById(id);
            if (loginButton == null) {
                break missingId;
            }
            id = R.id.login_create_account_text;
            TextView createAccountText = rootView.findViewById(id);
            if (createAccountText == null) {
                break missingId;
            }
            id = R.id.login_forgot_password_text;
            TextView forgotPasswordText = rootView.findViewById(id);
            if (forgotPasswordText == null) {
                break missingId;
            }
            id = R.id.login_invalid_credentials_text;
            TextView invalidCredentialsText = rootView.findViewById(id);
            if (invalidCredentialsText == null) {
                break missingId;
            }
            id = R.id.sign_in_button;
            // The SignInButton is typed from the play services library, so the view under this id
            // must be that class or the lookup throws ClassCastException.
            SignInButton signInButton = rootView.findViewById(id);
            if (signInButton == null) {
                break missingId;
            }

            return new LoginBinding((DrawerLayout) rootView, drawerLayout, userCredentials,
                    loginButton, createAccountText, forgotPasswordText, invalidCredentialsText,
                    signInButton);
        }
        // The message carries the resource name of the failed id, in package:id/name form, such as
        // one ending in id/login_button.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
