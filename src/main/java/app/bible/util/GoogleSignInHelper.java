/*
 * Wraps Google Sign-In for one activity: it builds a client that asks for email and an ID token,
 * then starts the sign-in screen. The activity must forward its onActivityResult data here to get
 * the account back. Failed sign-ins are logged through the activity's tracker and give null.
 */
package app.bible.util;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.jalvevio.biblejourney.activities.ReliappActivity;

public class GoogleSignInHelper {

    private final ReliappActivity activity;
    private final GoogleSignInClient client;

    public GoogleSignInHelper(ReliappActivity activity) {
        this.activity = activity;
        this.client = GoogleSignIn.getClient(activity, buildOptions());
    }

    private GoogleSignInOptions buildOptions() {
        return new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .build();
    }

    /**
     * An ApiException, such as a cancelled or failed sign-in, is logged as a login failure, and
     * null is returned.
     */
    private GoogleSignInAccount handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            return completedTask.getResult(ApiException.class);
        } catch (ApiException e) {
            activity.getTracker().logLoginFailure(e.getMessage());
            return null;
        }
    }

    /**
     * Only request code 9001, the code startSignIn uses, is handled; any other code gives null
     * without reading the intent.
     */
    public GoogleSignInAccount onActivityResult(int requestCode, Intent data) {
        if (requestCode == 9001) {
            return handleSignInResult(GoogleSignIn.getSignedInAccountFromIntent(data));
        }
        return null;
    }

    public void startSignIn() {
        Intent signInIntent = this.client.getSignInIntent();
        activity.startActivityForResult(signInIntent, 9001);
    }

    public void signOut() {
        this.client.signOut();
    }
}
